/*
 * Keeps one shared controller that starts model requests by action code and manages the playlist
 * and video fragments. handleViewEvent sends each known code to a new S3DbModel or
 * SqliteRequestModel. Results come back through handleModelEvent, which posts them to the sender
 * on the UI thread. handleSwitchFragment hides the fragment whose tag is on top of the shared
 * KunKunInfo tag stack. It then builds the requested fragment, adds it to the back stack, and
 * pushes its tag. The tag stack and ExamplesActivity.listMenuFragment are shared state that must
 * stay in step with these transactions.
 */
package com.belremex.speaking.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.fragment.AboutusFragment;
import com.belremex.speaking.fragment.BaseFragment;
import com.belremex.speaking.fragment.FavoritePlaylistFragment;
import com.belremex.speaking.fragment.NoteVideoFragment;
import com.belremex.speaking.fragment.PlaylistFragment;
import com.belremex.speaking.fragment.PlaylistItemFragment;
import com.belremex.speaking.fragment.SearchFragment;
import com.belremex.speaking.fragment.SettingFragment;
import com.belremex.speaking.model.S3DbModel;
import com.belremex.speaking.model.SqliteRequestModel;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.view.BaseActivity;
import com.belremex.speaking.view.ExamplesActivity;
import com.belremex.speaking.view.YoutubeActivity;

/**
 * Controller for the playlist and video screens. It swaps fragments inside view_content and
 * starts model requests by action code.
 */
public class FilmController extends AbstractController {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    static FilmController instance;

    protected FilmController() {

    }

    static public FilmController getInstance() {
        if (instance == null) {
            instance = new FilmController();
        }
        return instance;
    }

    /**
     * Same routing as the base version, plus a YoutubeActivity branch for successful results; that
     * branch has no isFinished check.
     */
    @Override
    public void handleModelEvent(final ModelEvent modelEvent) {
        final ActionEvent actionEvent = modelEvent.getActionEvent();
        if (modelEvent.getModelCode() == 200) {
            if (actionEvent.sender != null) {
                if (actionEvent.sender instanceof BaseActivity) {
                    final BaseActivity sender = (BaseActivity) actionEvent.sender;
                    if (!sender.isFinished) {
                        sender.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sender.handleModelViewEvent(modelEvent);
                            }
                        });
                    }
                } else if (actionEvent.sender instanceof BaseFragment) {
                    final BaseFragment sender = (BaseFragment) actionEvent.sender;
                    if (sender.getActivity() != null && !sender.isFinished) {
                        sender.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sender.handleModelViewEvent(modelEvent);
                            }
                        });
                    }
                } else if (actionEvent.sender instanceof YoutubeActivity) {
                    final YoutubeActivity sender = (YoutubeActivity) actionEvent.sender;
                    if (sender != null) {
                        sender.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sender.handleModelViewEvent(modelEvent);
                            }
                        });
                    }
                }
            } else {
                handleErrorModelEvent(modelEvent);
            }
        } else {
            handleErrorModelEvent(modelEvent);
        }

    }

    /**
     * Precondition: the sender must be a FragmentActivity or a Fragment attached to one, or
     * activity stays null and getSupportFragmentManager throws. The action must be one of the
     * switch codes, or fragment stays null and fragment.isAdded() throws.
     */
    @Override
    public void handleSwitchFragment(ActionEvent actionEvent) {
        BaseFragment fragment = null;
        FragmentActivity activity = null;

        String tag = null;

        if (actionEvent.sender instanceof FragmentActivity) {
            activity = (FragmentActivity) actionEvent.sender;
        } else if (actionEvent.sender instanceof Fragment) {
            activity = ((Fragment) actionEvent.sender).getActivity();
        }

        final FragmentManager fragmentManager = activity.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The tag on top of the shared stack names the visible fragment, which is hidden rather
        // than removed. Popping the back stack can then show it again.
        if (KunKunInfo.getInstance().getStackTags().peek() != null) {
            BaseFragment currentFragment = (BaseFragment) fragmentManager.findFragmentByTag(KunKunInfo.getInstance().getStackTags().peek());
            if (currentFragment != null) {
                // The search fragment closes the soft keyboard before it is hidden, so the
                // keyboard does not stay over the next screen.
                if (currentFragment instanceof SearchFragment) {
                    SearchFragment searchFragment = (SearchFragment) currentFragment;
                    searchFragment.turnOffKeyBoard();
                }

                transaction.hide(currentFragment);
            }

        }

        // Each case sets the tag and builds a new fragment from viewData. If a fragment already
        // has that tag, it is removed in the same transaction, so at most one fragment per tag
        // stays in the manager. For example, action 26 with a PlaylistFragment already present
        // removes the old one and adds the new one under PlaylistFragment.TAG.
        switch (actionEvent.action) {
            case 25: {
                tag = SearchFragment.TAG;
                SearchFragment f = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                // viewData must be a Bundle or null, or this cast throws ClassCastException.
                Bundle bundle = (Bundle) actionEvent.viewData;
                if (f == null) {
                    fragment = SearchFragment.getInstance(bundle);
                } else {
                    transaction.remove(f);
                    fragment = SearchFragment.getInstance(bundle);
                }

                // The count is read before this transaction is committed, so it does not include
                // the entry added below.
                KunKunLog.i("Fragment", "Num fragment in stack : " + fragmentManager.getBackStackEntryCount());
            }
            break;
            case 26: {
                tag = PlaylistFragment.TAG;
                PlaylistFragment f = (PlaylistFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                Bundle bundle = (Bundle) actionEvent.viewData;
                if (f == null) {
                    fragment = PlaylistFragment.getInstance(bundle);
                } else {
                    transaction.remove(f);
                    fragment = PlaylistFragment.getInstance(bundle);
                }

                KunKunLog.i("Fragment", "Num fragment in stack : " + fragmentManager.getBackStackEntryCount());
            }
            break;
            case 27: {
                tag = PlaylistItemFragment.TAG;
                PlaylistItemFragment f = (PlaylistItemFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                Bundle bundle = (Bundle) actionEvent.viewData;
                if (f == null) {
                    fragment = PlaylistItemFragment.getInstance(bundle);
                } else {
                    transaction.remove(f);
                    fragment = PlaylistItemFragment.getInstance(bundle);
                }

                KunKunLog.i("Fragment", "Num fragment in stack : " + fragmentManager.getBackStackEntryCount());
            }
            break;
            // This case has no braces, so f and bundle are in scope for the rest of the switch.
            // The later cases therefore use different variable names.
            case 28:
                tag = FavoritePlaylistFragment.TAG;
                FavoritePlaylistFragment f = (FavoritePlaylistFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                Bundle bundle = (Bundle) actionEvent.viewData;
                if (f == null) {
                    fragment = FavoritePlaylistFragment.getInstance(bundle);
                } else {
                    transaction.remove(f);
                    fragment = FavoritePlaylistFragment.getInstance(bundle);
                }
                KunKunLog.i("Fragment", "Num fragment in stack : " + fragmentManager.getBackStackEntryCount());
                break;
            case 29:
                tag = AboutusFragment.TAG;
                AboutusFragment aboutusFragment = (AboutusFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                Bundle aboutusBundle = (Bundle) actionEvent.viewData;
                if (aboutusFragment == null) {
                    fragment = AboutusFragment.getInstance(aboutusBundle);
                } else {
                    transaction.remove(aboutusFragment);
                    fragment = AboutusFragment.getInstance(aboutusBundle);
                }
                KunKunLog.i("Fragment", "Num fragment in stack : " + fragmentManager.getBackStackEntryCount());
                break;

            // Action 31 shows the video note screen; the same remove-then-create steps apply.
            case 31:
                tag = NoteVideoFragment.TAG;
                NoteVideoFragment noteFragment = (NoteVideoFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                Bundle noteBundle = (Bundle) actionEvent.viewData;
                if (noteFragment == null) {
                    fragment = NoteVideoFragment.getInstance(noteBundle);
                } else {
                    transaction.remove(noteFragment);
                    fragment = NoteVideoFragment.getInstance(noteBundle);
                }

                KunKunLog.i("Fragment", "Num fragment in stack : " + fragmentManager.getBackStackEntryCount());
                break;
            // Action 40 shows settings, following the same pattern as the cases above.
            case 40:

                tag = SettingFragment.TAG;
                SettingFragment settingFragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                Bundle settingBundle = (Bundle) actionEvent.viewData;
                if (settingFragment == null) {
                    fragment = SettingFragment.getInstance(settingBundle);
                } else {
                    transaction.remove(settingFragment);
                    fragment = SettingFragment.getInstance(settingBundle);
                }

                KunKunLog.i("Fragment", "Num fragment in stack : " + fragmentManager.getBackStackEntryCount());
                break;
        }

        // The entry is named by the tag. A back pop reverses this transaction: it removes the
        // added fragment, restores any removed one, and shows the hidden one. It does not pop
        // KunKunInfo's tag stack.
        transaction.addToBackStack(tag);

        // show is used only if this fragment object is already in the manager. Otherwise it is
        // added into R.id.view_content under the tag, which lets findFragmentByTag locate it on
        // later switches.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.view_content, fragment, tag);
        }

        // commit schedules the transaction rather than running it at once, so the manager may not
        // reflect it immediately after this call.
        transaction.commit();

        // listMenuFragment keeps each tag once, while the tag stack gets a push on every switch.
        // Opening the playlist screen twice leaves its tag in the list once but on the stack
        // twice.
        if (!ExamplesActivity.listMenuFragment.contains(tag)) {
            ExamplesActivity.listMenuFragment.add(tag);
        }
        // The next switch peeks this tag to find the fragment it has to hide.
        KunKunInfo.getInstance().getStackTags().push(tag);
        KunKunLog.e("DebugTrace", "current tag " + KunKunInfo.getInstance().getStackTags().peek());
    }

    @Override
    public void handleSwitchActivity(ActionEvent actionEvent) {

    }

    /**
     * Each call creates a new model and gives it the whole event; the results come back later
     * through handleModelEvent.
     */
    @Override
    public void handleViewEvent(ActionEvent actionEvent) {
        switch (actionEvent.action) {
            case 18: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            case 30: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            // Codes 35, 45, 48 and 49 fall through to one branch and use SqliteRequestModel; the
            // other listed codes use S3DbModel.
            case 35:
            case 45:
            case 48:
            case 49: {
                new SqliteRequestModel().execute(actionEvent);
            }
            break;
            case 33: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            case 34: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            case 41: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            case 42: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            case 46: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            case 47: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            case 50: {
                new S3DbModel().execute(actionEvent);
            }
            break;
            // Unknown codes start no request, and no error event is raised for them.
            default:
                break;
        }

    }

}
