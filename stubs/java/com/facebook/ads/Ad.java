// Stand-in for Facebook Audience Network (ads): an ad unit.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
