/*
 * Recommends the app with the given package name once this app's launches, counted under "ads_"
 * plus that package name, reach minLaunches.
 */
package com.belremex.speaking.utils.dialogads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belremex.speaking.R;

/**
 * Recommends another app of the publisher once this one has been opened minLaunches times;
 * "Install" opens that app's Play Store page.
 */
public class LoadAds {
    private final Activity activity;
    private int minLaunches;

    public LoadAds(Activity activity) {
        this.activity = activity;
    }

    public LoadAds setMinLaunchesUntilPrompt(int minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    public void init(final String packageName) {
        // The key includes the package name, so each recommended app keeps its own count, and
        // calls for one package never advance another's.
        if (!AppRate.countLaunch(activity, "ads_" + packageName, minLaunches)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.new_apps)
                .setMessage(R.string.other_applications)
                .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Neither button turns the prompt off, so it returns on every later init
                        // once the count is reached.
                        AppRate.openPlayStore(activity, packageName);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
