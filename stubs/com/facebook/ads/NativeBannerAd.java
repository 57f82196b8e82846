package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's native banner. No ad is served here, so a load reports
 * AdError.NO_FILL to its listener.
 */
public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
