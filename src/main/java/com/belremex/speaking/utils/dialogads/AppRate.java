/*
 * Shows a rating dialog once a launch count is reached, and holds the launch counting, opt-out and
 * Play Store helpers that DialogShareApp and LoadAds also use. Each prompt is tracked under its
 * own key in the dialog_ads preferences: key_launches counts init calls and key_off stops the
 * prompt. init counts the launch first and shows the dialog only when the count has reached
 * minLaunches and the prompt is still on.
 */
package com.belremex.speaking.utils.dialogads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.belremex.speaking.R;

/**
 * Asks the user to rate the app once it has been opened minLaunches times; "Rate now" opens the
 * app's Play Store page, and it or "No thanks" stops the asking.
 */
public class AppRate {
    private static final String PREFS = "dialog_ads";
    private final Activity activity;
    /**
     * Stays 0 unless set, so the very first init already shows the dialog.
     */
    private int minLaunches;

    public AppRate(Activity activity) {
        this.activity = activity;
    }

    public AppRate setMinLaunchesUntilPrompt(int minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    /**
     * Counts this launch under key; whether the count has reached minLaunches and the prompt has
     * not been turned off.
     */
    static boolean countLaunch(Context context, String key, int minLaunches) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The count rises on every call, even after the prompt is off. With minLaunches 3, calls
        // give counts 1, 2 and 3; the third returns true, and so does every later call until the
        // prompt is turned off.
        int launches = prefs.getInt(key + "_launches", 0) + 1;
        prefs.edit().putInt(key + "_launches", launches).commit();
        return launches >= minLaunches && !prefs.getBoolean(key + "_off", false);
    }

    static void turnOff(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key + "_off", true).commit();
    }

    static void openPlayStore(Activity activity, String packageName) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public void init() {
        if (!countLaunch(activity, "rate", minLaunches)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_app)
                .setMessage(R.string.request_rating)
                .setPositiveButton(R.string.positive_rating, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both "Rate now" and "No thanks" turn the prompt off; the neutral button
                        // saves nothing, so the dialog returns on the next launch.
                        turnOff(activity, "rate");
                        openPlayStore(activity, activity.getPackageName());
                    }
                })
                .setNeutralButton(R.string.neutral_rating, null)
                .setNegativeButton(R.string.negative_rating, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        turnOff(activity, "rate");
                    }
                })
                .show();
    }
}
