/*
 * Works as the splash screen. onCreate shows a random quote and its author, copies the bundled
 * databases, and starts a background thread that waits about splashDelay milliseconds before
 * opening ExamplesActivity and finishing. Model results from the controllers arrive in
 * handleModelViewEvent, which hides the progress bar, then navigates on action 18, shows a dialog
 * on 46 or restarts the wait on 45. Resume and pause activate and deactivate app-event logging.
 */
package com.belremex.speaking.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.belremex.speaking.R;
import com.belremex.speaking.common.ActionEvent;
import com.belremex.speaking.common.KunKunInfo;
import com.belremex.speaking.common.ModelEvent;
import com.belremex.speaking.constants.Quotes;
import com.belremex.speaking.controller.FilmController;
import com.belremex.speaking.controller.ShareAdsController;
import com.belremex.speaking.dto.ClientGlobalDataDTO;
import com.belremex.speaking.model.BeelearnDatabase;
import com.belremex.speaking.model.DatabaseHelper;
import com.belremex.speaking.utils.GPSTracker;
import com.belremex.speaking.utils.KunKunLog;
import com.belremex.speaking.utils.KunKunUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.Vector;

@SuppressLint("NewApi")
public class CommonView extends BaseActivity {
    private ProgressBar pbProgress;
    private ClientGlobalDataDTO globalData;
    private Thread splashTread;
    private TextView tvQuote;
    private TextView txtAuther;
    protected GPSTracker gpsTracker;

    /**
     * Total splash wait in milliseconds, counted in 100 ms steps; clearing splashRunning ends the
     * wait early.
     */
    protected int splashDelay = 500;
    protected boolean splashRunning = true;

    /**
     * Runs on the UI thread from onCreate. Both copies share one try, so a failure in the first
     * skips the second and is only printed.
     */
    private void createDatabaseBeelearn() {
        try {
            //tao database lan dau tien vao app bee
            BeelearnDatabase.getInstance(this).copyDataBase(this);
            //tao database lan dau tien vao app dicts
            DatabaseHelper.getInstance(this).copyDataBase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps codes 0 to 3 to fixed texts; any other code yields an empty string.
     */
    private String getErrorReason(int error) {
        String errorString = "";
        switch (error) {
            case 0:
                errorString = "Internal error";
                break;
            case 1:
                errorString = "Invalid request";
                break;
            case 2:
                errorString = "Network Error";
                break;
            case 3:
                errorString = "No fill";
                break;

        }
        return errorString;
    }

    /**
     * Passes the RECEIVED_NOTIFICATION action on to the next screen. finish then removes the
     * splash from the back stack.
     */
    final void gotoMainActivity() {
        @SuppressWarnings("rawtypes")
        Class classId = ExamplesActivity.class;
        final Intent mainIntent = new Intent(this, classId);
        // kiem tra xem da nhan duoc thong bao moi hay chua
        if ("RECEIVED_NOTIFICATION".equals(getIntent().getAction())) {
            mainIntent.setAction("RECEIVED_NOTIFICATION");
        }
        startActivity(mainIntent);
        // Destroy this splash activity
        finish();
    }

    /**
     * Each call starts a new thread. With splashDelay 500 the loop sleeps five times for 100 ms
     * each. If splashRunning turns false, time stops counting and the loop exits after the current
     * sleep.
     */
    private void intializeUI() {
        splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (splashRunning && (waited < splashDelay)) {
                        sleep(100);
                        if (splashRunning) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // finally makes sure navigation happens even when the thread is interrupted,
                    // unless the user left the splash with back. This runs on the splash thread,
                    // not the UI thread.
                    if (!isFinishing())
                        CommonView.this.gotoMainActivity();
                }
            }
        };
        splashTread.start();
    }

    /**
     * Sends action 42 with an empty bundle to FilmController, with this screen as sender.
     */
    private void loadLanguageSupported() {
        Bundle b = new Bundle();
        ActionEvent e = new ActionEvent();
        e.action = 42;
        e.sender = this;
        e.viewData = b;
        FilmController.getInstance().handleViewEvent(e);
    }

    /**
     * Computes a SHA digest of each signing certificate of the package and logs it in Base64. A
     * missing package or algorithm is silently ignored.
     */
    private void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.belremex.speaking",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.e("AppLog", "key face book " + Base64.encodeToString(md.digest(),
                        Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }
    private void showDialog() {
    }

    /**
     * Shows the progress bar and sends action 46; handleModelViewEvent hides the bar when any
     * result arrives.
     */
    public void createFileDB() {
        pbProgress.setVisibility(View.VISIBLE);
        final Bundle b = new Bundle();
        final ActionEvent e = new ActionEvent();
        e.action = 46;
        e.sender = this;
        e.viewData = b;
        FilmController.getInstance().handleViewEvent(e);
    }


    //Handleview
    @Override
    public void handleErrorModelViewEvent(ModelEvent modelEvent) {
        super.handleErrorModelViewEvent(modelEvent);
    }


    @Override
    public void handleModelViewEvent(final ModelEvent modelEvent) {
        // Hidden first for every action, including ones passed on to the superclass.
        pbProgress.setVisibility(View.GONE);
        switch (modelEvent.getActionEvent().action) {
            case 18:
                globalData = (ClientGlobalDataDTO) modelEvent.getModelData();
                KunKunInfo.getInstance().setGlobalData(globalData);
                gotoMainActivity();
                // The superclass stores the same global data in KunKunInfo a second time.
                super.handleModelViewEvent(modelEvent);
                break;
            case 46:
                //Tao xong database
                showDialog(" Copy File Success ");
                // This string overload is BaseActivity.showDialog, whose button also finishes this
                // screen.
                super.handleModelViewEvent(modelEvent);
                break;
            case 45:
                intializeUI();
                break;
            default:
                super.handleModelViewEvent(modelEvent);
                break;
        }
    }

    /**
     * Builds a vector of alternating keys and values from preferences, defaulting to "4" and
     * "all", and sends it as action 18 through ShareAdsController.
     */
    public void loadDataFromBeelearn() {
        Vector<String> vData = new Vector<>();
        vData.add("categoryId");
        vData.add((String) KunKunUtils.getValuePreference("categoryId", "4"));
        vData.add("level");
        vData.add((String) KunKunUtils.getValuePreference("level", "all"));


        ActionEvent e = new ActionEvent();
        e.action = 18;
        e.sender = this;
        e.viewData = vData;
        ShareAdsController.getInstance().sendActionEvent(e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity's override, so the quote layout sits below the shared header.
        setContentView(R.layout.activity_commom);
        tvQuote = (TextView) findViewById(R.id.tvQuote);
        txtAuther = (TextView) findViewById(R.id.auther);
        Random random = new Random();
        // Quote and author come from the same index, so the two arrays must stay parallel and
        // STRING_AUTHER at least as long as STRING_QUOTES.
        final int numberR = random.nextInt(Quotes.STRING_QUOTES.length);
        tvQuote.setText(Quotes.STRING_QUOTES[numberR]);
        txtAuther.setText("-" + Quotes.STRING_AUTHER[numberR]);
        pbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        // Hidden only on a fresh start; after a restore the bar keeps the visibility set in its
        // layout.
        if (savedInstanceState == null)
            pbProgress.setVisibility(View.GONE);
        if (ExamplesActivity.ACTION_NOTIFICATION.equals(getIntent().getAction())) {
            KunKunLog.e("AppLog", "Click_Notify");
            KunKunUtils.logFBAnalytic(this, "Click_Notify");
        }
        // The database copy finishes before the splash thread starts, since both run in order on
        // the UI thread.
        createDatabaseBeelearn();
        intializeUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Deactivates app-event logging after the base pause has marked the app inactive.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        // Activates logging and records a CommonView event before the base resume, on every
        // resume.
        AppEventsLogger.activateApp(this);
        KunKunUtils.logFBAnalytic(CommonView.this, "CommonView");
        super.onResume();
    }

}
