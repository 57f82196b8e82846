package com.facebook.ads;

/**
 * Stand-in for the ad service's ad type. No ad is served here.
 */
public interface Ad {
    void loadAd();

    void destroy();
}
