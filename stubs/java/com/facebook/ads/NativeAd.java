// Stand-in for Facebook Audience Network (ads): a native ad that never fills.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        NoFill.report(this, adListener);
    }

    public void registerViewForInteraction(android.view.View view) {
    }

    public void unregisterView() {
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
