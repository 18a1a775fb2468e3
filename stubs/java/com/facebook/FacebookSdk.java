// Stand-in for the Facebook SDK entry point (sign-in and analytics service): accepts the calls, sends nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void sdkInitialize(Context context) {
    }
}
