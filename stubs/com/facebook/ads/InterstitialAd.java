package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial. No ad is served here, so a load reports
 * AdError.NO_FILL to its listener, and there is never anything to show.
 */
public class InterstitialAd extends UnservedAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Always false here; the library shows a loaded ad.
     */
    public boolean show() {
        return false;
    }
}
