// Stand-in for Facebook Audience Network (ads): every request is answered "no fill", posted to the
// main thread as the real network answers later.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static void report(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
