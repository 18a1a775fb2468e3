/*
 * Reads and writes three reminder settings in one private preferences file. Each has a default for
 * a fresh install: no alarm set, notifications on, and a time of 20:00.
 */
package com.belremex.speaking.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The daily reminder's settings, in the app's preferences.
 */
public class PreferenceUtils {
    private static final String KEY_IS_SET_ALARM = "is_set_alarm";
    private static final String KEY_IS_NOTIFY = "is_notify";
    private static final String KEY_TIME_NOTIFY = "time_notify";
    private static final String DEFAULT_TIME_NOTIFY = "20:00";

    /**
     * Every getter and setter opens the same file by name, so values persist across calls and
     * across app restarts.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.belremex.speaking", Context.MODE_PRIVATE);
    }

    public static boolean getIsSetAlarm(Context context) {
        return getPreferences(context).getBoolean(KEY_IS_SET_ALARM, false);
    }

    public static void saveIsSetAlarm(Context context, boolean isSet) {
        // commit writes to storage before it returns, so the next getter sees the new value.
        getPreferences(context).edit().putBoolean(KEY_IS_SET_ALARM, isSet).commit();
    }

    public static boolean getIsNotify(Context context) {
        return getPreferences(context).getBoolean(KEY_IS_NOTIFY, true);
    }

    public static void saveIsNotify(Context context, boolean isNotify) {
        getPreferences(context).edit().putBoolean(KEY_IS_NOTIFY, isNotify).commit();
    }

    /**
     * The reminder time as "H:mm".
     */
    public static String getTimeNotify(Context context) {
        // The value is returned as it was stored; saveTimeNotify does not check its format.
        return getPreferences(context).getString(KEY_TIME_NOTIFY, DEFAULT_TIME_NOTIFY);
    }

    public static void saveTimeNotify(Context context, String time) {
        getPreferences(context).edit().putString(KEY_TIME_NOTIFY, time).commit();
    }
}
