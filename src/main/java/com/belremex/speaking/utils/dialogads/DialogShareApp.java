/*
 * Shows a share invitation once its launch count, kept under the key "share", reaches minLaunches,
 * and sends the app's Play Store link through the system share chooser.
 */
package com.belremex.speaking.utils.dialogads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belremex.speaking.R;

/**
 * Invites the user to share the app once it has been opened minLaunches times; "Share" opens the
 * share chooser with the app's Play Store link.
 */
public class DialogShareApp {
    private final Activity activity;
    /**
     * Stays 0 unless set, so the first init shows the dialog.
     */
    private int minLaunches;

    public DialogShareApp(Activity activity) {
        this.activity = activity;
    }

    public DialogShareApp setMinLaunchesUntilPrompt(int minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    public void init(String title, String message) {
        // Neither button turns this prompt off, so once the count is reached the dialog shows on
        // every later init.
        if (!AppRate.countLaunch(activity, "share", minLaunches)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // The shared text is the share_app_content string, a space, then the Play
                        // Store link built from this app's package name.
                        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_content)
                                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        // A chooser lets the user pick the target app on each share.
                        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.title_share)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
