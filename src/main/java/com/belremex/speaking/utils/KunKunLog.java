/*
 * Gives callers static logging methods named after Android log levels, all of which discard their
 * arguments, plus one method that reports an event through the Facebook app events SDK using the
 * activity context held by the KunKunInfo singleton.
 */
package com.belremex.speaking.utils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.belremex.speaking.common.KunKunInfo;

/**
 * Logging helpers. Console and file logging are no-ops; only
 * logFBAnalytic sends an event to Facebook analytics.
 */
public class KunKunLog {

    public static String LOG_TAG = "AppLogTag";

    public static void v(final String tag, final String msg) {
    }

    public static void v(final String tag, final String msg, final Throwable tr) {
    }

    public static void i(final String tag, final String msg) {
    }

    public static void i(final String tag, final String msg, final Throwable tr) {
    }

    public static void w(final String tag, final String msg) {
    }

    public static void w(final String tag, final String msg, final Throwable tr) {
    }

    public static void d(final String tag, final String msg) {
    }

    public static void d(final String tag, final String msg, final Throwable tr) {
    }

    public static void e(final String tag, final String msg) {
    }

    public static void e(final String tag, final String msg, final Throwable tr) {
    }

    public static void logToFile(final String tag, final String msg) {
    }

    public static void logFBAnalytic(String keyLog, String msgLog) {
        try {
            // A new logger is built on every call; if getting the context or logging throws, the
            // catch below drops the event and the caller never sees the error.
            AppEventsLogger logger = AppEventsLogger.newLogger(KunKunInfo.getInstance()
                    .getActivityContext());

            Bundle parameters = new Bundle();

            // The message always goes under the Error parameter, while keyLog becomes the event
            // name.
            parameters.putString("Error", msgLog);

            logger.logEvent(keyLog, parameters);
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }
}
