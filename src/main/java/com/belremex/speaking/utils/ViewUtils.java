package com.belremex.speaking.utils;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;

public class ViewUtils {

    /**
     * Hands the ad row's view to the native ad, which fills it and counts its clicks.
     */
    public static void inflateAd(NativeAd ad, View adView, Context context) {
        ad.registerViewForInteraction(adView);
    }
}
