package com.belremex.speaking.utils;

/**
 * Reports errors that the app catches and goes on from.
 */
public class UnCaughtException {

    public static void trackingError(Throwable e) {
        KunKunLog.e("Error", android.util.Log.getStackTraceString(e));
        KunKunLog.logFBAnalytic("Error", String.valueOf(e));
    }
}
