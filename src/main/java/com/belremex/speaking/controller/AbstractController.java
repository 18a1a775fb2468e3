/*
 * Routes action events to controllers and sends model results back to the screen that started the
 * request. handleModelEvent checks the result code and the sender. A result with code 200 and a
 * non-null sender goes to the sender's handleModelViewEvent. Any other result goes through
 * handleErrorModelEvent to handleErrorModelViewEvent. Both paths use runOnUiThread, so the screen
 * callback runs on the UI thread, and both skip screens already marked finished. Subclasses supply
 * the fragment, activity and view-event handlers for their own action codes.
 */
package com.belremex.speaking.controller;

import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.fragment.BaseFragment;
import com.belremex.speaking.view.BaseActivity;
import com.belremex.speaking.view.YoutubeActivity;

public abstract class AbstractController {

    /**
     * Picks and shows a fragment from the event's action code; implementations may leave this
     * empty.
     */
    abstract public void handleSwitchFragment(ActionEvent actionEvent);

    abstract public void handleSwitchActivity(ActionEvent actionEvent);

    /**
     * Starts the model work for a view action code; codes a controller does not know are ignored.
     */
    abstract public void handleViewEvent(ActionEvent actionEvent);

    /**
     * A 200 result whose sender is neither a BaseActivity nor a BaseFragment is dropped without
     * any callback.
     */
    public void handleModelEvent(final ModelEvent modelEvent) {
        if (modelEvent.getModelCode() == 200) {
            final ActionEvent actionEvent = modelEvent.getActionEvent();
            if (actionEvent.sender != null) {
                if (actionEvent.sender instanceof BaseActivity) {
                    final BaseActivity sender = (BaseActivity) actionEvent.sender;
                    // A sender marked isFinished gets no callback, so results arriving after a
                    // screen closes do not touch its views.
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
                    // getActivity() is null for a detached fragment, and the fragment needs its
                    // activity to post to the UI thread, so delivery is skipped then.
                    if (sender.getActivity() != null && !sender.isFinished) {
                        sender.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sender.handleModelViewEvent(modelEvent);
                            }
                        });
                    }
                }
            } else {
                // The error handler also ignores a null sender, so such an event ends here with no
                // callback.
                handleErrorModelEvent(modelEvent);
            }
        } else {
            handleErrorModelEvent(modelEvent);
        }
    }

    /**
     * Same dispatch as handleModelEvent but calls handleErrorModelViewEvent, and it also handles
     * YoutubeActivity senders.
     */
    public void handleErrorModelEvent(final ModelEvent modelEvent) {
        final ActionEvent actionEvent = modelEvent.getActionEvent();
        if (actionEvent.sender != null) {
            if (actionEvent.sender instanceof BaseActivity) {
                final BaseActivity sender = (BaseActivity) actionEvent.sender;
                if (!sender.isFinished) {
                    sender.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sender.handleErrorModelViewEvent(modelEvent);
                        }
                    });
                }
            } else if (actionEvent.sender instanceof BaseFragment) {
                final BaseFragment sender = (BaseFragment) actionEvent.sender;
                if (sender.getActivity() != null && !sender.isFinished) {
                    sender.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sender.handleErrorModelViewEvent(modelEvent);
                        }
                    });
                }
            }else if (actionEvent.sender instanceof YoutubeActivity) {
                final YoutubeActivity sender = (YoutubeActivity) actionEvent.sender;
                if (sender != null) {
                    sender.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sender.handleErrorModelViewEvent(modelEvent);
                        }
                    });
                }
            }
        }
    }

    /**
     * For code 215 this controller is stored on the action event; every other code leaves the
     * event unchanged.
     */
    public void handleCommonError(final ModelEvent modelEvent) {
        final ActionEvent actionEvent = modelEvent.getActionEvent();
        switch (modelEvent.getModelCode()) {
            case 215:
                actionEvent.controller = this;
                break;
            default:
                break;
        }
    }
}
