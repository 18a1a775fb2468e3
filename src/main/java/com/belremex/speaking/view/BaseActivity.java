/*
 * Serves as the base activity for the app's screens. setContentView wraps each screen's layout in
 * a shared frame below a header view. Create, resume, pause and destroy keep the KunKunInfo
 * singleton told which activity is showing and whether the app is active. Data requests go out as
 * ActionEvent objects, with this activity as sender, to
 * FilmController.getInstance().handleViewEvent, and results come back through handleModelViewEvent
 * or handleErrorModelViewEvent, which subclasses override and chain to. The class owns one
 * progress dialog, one notification sound player, a vibrator and Facebook ad views, and releases
 * them in onDestroy.
 */
package com.belremex.speaking.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.common.OnCompositeControlListener;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.listener.OnDialogControlListener;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;
import com.belremex.speaking.utils.StringUtil;
import com.belremex.speaking.utils.ui.SnapAnimation;

public abstract class BaseActivity extends FragmentActivity implements
        DialogInterface.OnCancelListener, MediaPlayer.OnCompletionListener,
        OnCompositeControlListener, OnDialogControlListener {

    /**
     * Intent action put on every broadcast that sentBroadcast sends.
     */
    public static final String VT_ACTION = "viettel.com.project.action";
    protected static final int DEFAULT_FLAG = 1;
    /**
     * The progress dialog this screen shows, one at a time; it is closed when the screen is
     * destroyed.
     */
    private ProgressDialog progressDlg;
    /**
     * Length in milliseconds handed to Vibrator.vibrate by vibrate().
     */
    private static final int VIBRATION_DURATION = 300;
    protected final int startValue = 0;
    protected final int endValue = 1;
    protected final int invalidValue = -1;
    /**
     * Set to true by finish and finishActivity and never reset in this class.
     */
    public boolean isFinished = false;
    protected LinearLayout container;
    /**
     * Header view inflated by setContentView; getHeaderHeight, getLogoHeader and setLogoVisible
     * depend on setContentView having run first.
     */
    private View rlHeader;
    private boolean broadcast;
    private MediaPlayer soundPlayer;
    private Vibrator vibrator;
    private boolean isActive;
    /**
     * The container_frame of common_layout, filled by setContentView and walked by
     * nullViewDrawablesRecursive in onDestroy.
     */
    private LinearLayout rootView;
    /**
     * Holds the banner most recently created by loadFBBannerAd or loadGameBannerAd, and onDestroy
     * destroys only this one.
     */
    private AdView adView;
    private NativeAd nativeAd;
    /**
     * Filled by handleErrorModelViewEvent on model code 215, with the action event that got that
     * code.
     */
    public ActionEvent actionEventBeforReLogin = null;
    InterstitialAd interstitialAd;
    SnapAnimation snapAnimation;

    public BaseActivity() {
        super();
    }


    /**
     * Turns on SDK debug output and app-event logging before initializing the SDK with the
     * application context; onCreate calls it on every screen.
     */
    private void initFBAnalytic() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    private void initialize() {
        LinearLayout linearLayoutMain = (LinearLayout) findViewById(R.id.container_frame);
        // Create Inflater
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Also runs at the start of playSound, so at most one player is held at a time.
     */
    protected void stopSound() {
        // A player that was prepared but never started (silent device) is released as well.
        if (soundPlayer != null) {
            if (soundPlayer.isPlaying()) {
                soundPlayer.stop();
            }
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    /**
     * Cancels the vibrator obtained by the last vibrate call and does nothing if vibrate never
     * ran.
     */
    protected void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Releases what this screen holds (progress dialog, sound, vibration) before the app exits.
     */
    public void cleanKunkun() {
        closeProgressDialog();
        stopSound();
        stopVibration();
    }

    /**
     * The field is cleared only after dismiss returns. If dismiss throws, the exception is logged
     * and progressDlg still points at the old dialog.
     */
    public void closeProgressDialog() {
        if (progressDlg != null) {
            try {
                progressDlg.dismiss();
                progressDlg = null;
            } catch (final Exception e) {
                KunKunLog.i("Exception", e.toString());
            }
        }

    }

    /**
     * Does the same as closeProgressDialog but without the try, so an exception from dismiss
     * reaches the caller.
     */
    public void closeProgressPercentDialog() {
        if (progressDlg != null) {
            progressDlg.dismiss();
            progressDlg = null;
        }

    }

    /**
     * The flag is set before the platform finish, so code that checks isFinished already sees
     * true.
     */
    @Override
    public void finish() {
        isFinished = true;
        super.finish();
    }

    @Override
    public void finishActivity(final int requestCode) {
        isFinished = true;
        super.finishActivity(requestCode);
    }

    /**
     * The measured height is 0 until the header has been through a layout pass.
     */
    public int getHeaderHeight() {
        return rlHeader.getMeasuredHeight();
    }

    public View getLogoHeader() {
        return rlHeader;
    }

    /**
     * The top of the window's visible display frame is taken as the status bar height.
     */
    public int getStatusBarHeight() {
        final Rect rectangle = new Rect();
        this.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Subtracts the status bar height from the content view's top. For example, a content top of
     * 100 and a frame top of 60 give 40.
     */
    public int getTitleBarHeight() {
        final int viewTop = getWindow().findViewById(android.R.id.content)
                .getTop();

        return viewTop - getStatusBarHeight();
    }

    /**
     * Dispatches on the model code. Only code 201 and the default case close the progress dialog,
     * so a progress dialog stays up for 215, 212 and 404.
     */
    public void handleErrorModelViewEvent(final ModelEvent modelEvent) {

        switch (modelEvent.getModelCode()) {
            case 201:
                closeProgressDialog();
                // showDialog's button also finishes this activity.
                showDialog(StringUtil
                        .getString(R.string.session_timeout));
                break;
            case 215:
                // For 215 the first event is only flagged and the dialog is not shown. A later 215
                // for the same already-flagged event, or one with no action event, shows the close
                // dialog.
                actionEventBeforReLogin = modelEvent.getActionEvent();
                if (actionEventBeforReLogin == null || actionEventBeforReLogin.isRelogin) {
                    final AlertDialog dialog1 = new AlertDialog.Builder(this)
                            .create();
                    dialog1.setMessage(StringUtil
                            .getString(R.string.session_timeout));
                    dialog1.setButton(
                            StringUtil.getString(R.string.close_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        final DialogInterface dialog, final int which) {
                                    dialog.dismiss();
                                    // Before finishing, sends broadcast type 6 with an empty
                                    // bundle through sentBroadcast.
                                    sentBroadcast(
                                            6,
                                            new Bundle());
                                    finish();
                                }
                            });
                    dialog1.show();
                } else {
                    actionEventBeforReLogin.isRelogin = true;
                }
                break;
            case 212:
                showDialog(StringUtil
                        .getString(R.string.usernameorpassword_invalid));
                break;
            case 404:
                this.showDialog(modelEvent.getModelMessage());
                break;
            default:
                closeProgressDialog();
                // An empty or null message shows nothing, leaving just the dialog closed.
                if (!StringUtil.isNullOrEmpty(modelEvent.getModelMessage())) {
                    showDialog(modelEvent.getModelMessage());
                }
                break;
        }
    }

    /**
     * Handles only action 18, storing the model data as ClientGlobalDataDTO in KunKunInfo.
     * getActionEvent() must not return null, since its action field is read at once.
     */
    public void handleModelViewEvent(final ModelEvent modelEvent) {
        switch (modelEvent.getActionEvent().action) {

            case 18:
                ClientGlobalDataDTO gbDTO = (ClientGlobalDataDTO) modelEvent.getModelData();
                KunKunInfo.getInstance().setGlobalData(gbDTO);
                break;
            default:
                break;
        }

    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returns false when no dialog has been created or the last one was cleared.
     */
    public boolean isProgressDialogShowing() {
        return progressDlg != null ? progressDlg.isShowing() : false;
    }

    /**
     * Chooses the 90-high banner when the isNormal boolean resource is true and the 50-high one
     * otherwise. It then adds the banner to adContainer and starts loading; the listener only logs
     * errors.
     */
    public void loadFBBannerAd() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
        if (getResources().getBoolean(R.bool.isNormal))
            adView = new AdView(this, StringUtil.getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_90);
        else
            adView = new AdView(this, StringUtil.getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                KunKunLog.e("AppLog", "banner error " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * strId is a string resource id for the placement. The listener shows the ad as soon as it
     * finishes loading.
     */
    public void loadFBInterestialAd(int strId) {
        interstitialAd = new InterstitialAd(this, StringUtil.getString(strId));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                KunKunLog.e("AppLog", "interestial error " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Checks the field again, since the callback may arrive after the field has been
                // replaced or the ad is not yet loaded.
                if (interstitialAd != null && interstitialAd.isAdLoaded())
                    interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading starts only after the listener is in place, so the load result reaches
        // onAdLoaded.
        interstitialAd.loadAd();

    }

    /**
     * Does the same as loadFBBannerAd but puts the banner in adGameContainer, and writes the same
     * adView field.
     */
    public void loadGameBannerAd() {
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.adGameContainer);
        if (getResources().getBoolean(R.bool.isNormal))
            adView = new AdView(this, StringUtil.getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_90);
        else
            adView = new AdView(this, StringUtil.getString(R.string.banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                KunKunLog.e("AppLog", "banner error " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Sends action 18 with an empty bundle; 18 is the action that handleModelViewEvent stores as
     * global data.
     */
    public void loadGlobalData() {
        Bundle b = new Bundle();
        ActionEvent e = new ActionEvent();
        e.action = 18;
        e.sender = this;
        e.viewData = b;
        FilmController.getInstance().handleViewEvent(e);
    }

    /**
     * Sends action 45; CommonView reacts to action 45 by starting its splash wait again.
     */
    public void loadInitialData() {
        Bundle b = new Bundle();
        ActionEvent e = new ActionEvent();
        e.action = 45;
        e.sender = this;
        e.viewData = b;
        FilmController.getInstance().handleViewEvent(e);

    }

    public void makeToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
    }

    /**
     * Registered by playSound, so the player is released as soon as a sound finishes.
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        if (this.soundPlayer != null) {
            this.soundPlayer.release();
        }
        this.soundPlayer = null;
    }

    /**
     * requestWindowFeature runs here, so subclasses must call super.onCreate before
     * setContentView, which the platform requires for window features.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KunKunInfo.getInstance().setAppContext(this.getApplicationContext());
        KunKunInfo.getInstance().setActivityContext(this);
        initFBAnalytic();
        requestWindowFeature(Window.FEATURE_NO_TITLE);


    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only when it still points at this activity, so a screen
        // resumed since then stays registered.
        if (this == KunKunInfo.getInstance().lastShowActivity)
            KunKunInfo.getInstance().lastShowActivity = null;
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        if (interstitialAd != null)
            interstitialAd.destroy();
        // A dialog or sound still open goes with this screen.
        closeProgressDialog();
        stopSound();
        KunKunUtils.nullViewDrawablesRecursive(rootView);
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    @Override
    public void onDialogListener(final int dialogType, final int dialogCode,
                                 final Object argument) {
    }

    @Override
    public void onEvent(final int event, final View view,
                        final Object extraData) {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * isActive and the shared app-active flag turn false here and come back to true on the next
     * onResume of any subclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        KunKunInfo.getInstance().setAppActive(false);
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        KunKunInfo.getInstance().setAppActive(true);
        // Each resume marks this as the activity currently showing; onDestroy undoes this only if
        // nothing newer took its place.
        KunKunInfo.getInstance().lastShowActivity = this;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Stores the launch intent's extras under INTENT_GLOBAL_BUNDLE; this class does not read
        // the key back.
        if (getIntent().getExtras() != null) {
            outState.putBundle("INTENT_GLOBAL_BUNDLE", getIntent()
                    .getExtras());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSoftKeyboardShown(final boolean isShowing) {
    }

    /**
     * Loads the default notification sound into a new player. It prepares and starts playback only
     * when the notification stream volume is non-zero; otherwise the unstarted player waits for
     * stopSound. Any Throwable releases the player.
     */
    public void playSound() {
        try {
            final Uri soundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (soundUri != null) {
                this.stopSound();
                this.soundPlayer = new MediaPlayer();
                this.soundPlayer.setOnCompletionListener(this);
                this.soundPlayer.setDataSource(this, soundUri);

                final AudioManager audioService = (AudioManager) this
                        .getSystemService(Context.AUDIO_SERVICE);
                if (audioService.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                    this.soundPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    this.soundPlayer.setLooping(false);
                    this.soundPlayer.prepare();
                    this.soundPlayer.start();
                }
            }
        } catch (final Throwable e) {
            if (this.soundPlayer != null) {
                this.soundPlayer.release();
                this.soundPlayer = null;
            }
        }
    }

    public void receiveBroadcast(final int broadcastType, final Bundle extraData) {
    }

    public void removeView(final View view) {
        container.removeView(view);
    }

    /**
     * Writes the type under project.action and the Intent class's hash code under project.hashCode
     * into the caller's bundle, which is changed in place. The hash part is the same for every
     * broadcast from this process.
     */
    public void sentBroadcast(final int broadcastType, final Bundle param) {
        Intent broadcastIntent;
        broadcastIntent = new Intent(BaseActivity.VT_ACTION);
        param.putInt("project.action", broadcastType);
        param.putInt("project.hashCode", broadcastIntent.getClass()
                .hashCode());

        broadcastIntent.putExtras(param);
        sendBroadcast(broadcastIntent);

    }

    /**
     * The layoutId passed in is not used as the content view. The activity always shows
     * common_layout, adds the header, and then adds the inflated layoutId below it.
     */
    @Override
    public void setContentView(final int layoutId) {
        super.setContentView(R.layout.common_layout);
        rootView = (LinearLayout) findViewById(R.id.container_frame);
        LayoutInflater mInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rlHeader = mInflater.inflate(R.layout.layout_header, null);
        rootView.addView(rlHeader);

        final ViewGroup viewGroup = (ViewGroup) mInflater.inflate(layoutId, null);
        // MATCH_PARENT with weight 1 lets the screen's own layout take the space left after the
        // header.
        viewGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rootView.addView(viewGroup);
    }

    public void setLogoVisible(int visible) {
        rlHeader.setVisibility(visible);
    }

    /**
     * Builds a one-button alert whose button dismisses it and finishes this activity. It returns
     * null if building or showing throws.
     */
    public AlertDialog showDialog(final String message) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(message);
            dialog.setButton("\u0110\u00f3ng",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            dialog.dismiss();
                            BaseActivity.this.finish();
                        }
                    });
            dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Works like showDialog, except the activity finishes only when finishActivity is true.
     */
    public AlertDialog showDialogWithFinsihActivity(final String message,
                                                    final boolean finishActivity) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(this).create();
            dialog.setMessage(message);
            dialog.setButton("\u0110\u00f3ng",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog,
                                            final int which) {
                            dialog.dismiss();

                            if (finishActivity) {
                                BaseActivity.this.finish();
                            }
                        }
                    });
            dialog.show();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return dialog;

    }

    public void showProgressDialog(final String message) {
        this.showProgressDialog(message, true);
    }

    /**
     * A showing dialog is closed first. The new one is indeterminate and starts cancelable, then
     * isCancelable overrides that. Touching outside never cancels it, and a cancel goes to
     * onCancel.
     */
    public void showProgressDialog(final String message, boolean isCancelable) {
        if (progressDlg != null && progressDlg.isShowing()) {
            this.closeProgressDialog();
        }

        progressDlg = ProgressDialog
                .show(this, "", message, true, true);
        progressDlg.setCancelable(isCancelable);
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.setOnCancelListener(this);
    }

    /**
     * Creates a non-cancelable horizontal bar whose maximum stays at ProgressDialog's default of
     * 100, so updateProgressPercentDialog(50) fills it halfway.
     */
    public void showProgressPercentDialog(final String message) {
        if (progressDlg != null && progressDlg.isShowing()) {
            this.closeProgressDialog();
        }

        progressDlg = new ProgressDialog(this);
        progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDlg.setMessage(message);
        progressDlg.setCancelable(false);
        progressDlg.show();
    }

    /**
     * Ignored when no dialog exists.
     */
    public void updateProgressPercentDialog(int progressPosition) {
        if (progressDlg != null)
            progressDlg.setProgress(progressPosition);
    }

    /**
     * Cancels any running vibration, then vibrates for VIBRATION_DURATION (300 ms).
     */
    public void vibrate() {
        this.stopVibration();
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATION_DURATION);
    }
}
