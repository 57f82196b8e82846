package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial. No ad is served here, so a load reports
 * AdError.NO_FILL to its listener, and there is never anything to show.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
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

    public boolean show() {
        return false;
    }
}
