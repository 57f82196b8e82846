package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's native banner. No ad is served here, so a load reports
 * AdError.NO_FILL to its listener.
 */
public class NativeBannerAd extends UnservedAd<NativeAdListener> {

    /**
     * Context and placement ID are ignored in this stub.
     */
    public NativeBannerAd(Context context, String placementId) {
    }
}
