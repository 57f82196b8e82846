package com.facebook.ads;

/**
 * Stand-in base of the ad service's ads. No ad is served here, so a load reports AdError.NO_FILL
 * to the listener, and destroy() lets the listener go.
 */
abstract class UnservedAd<L extends AdListener> implements Ad {
    private L listener;

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Reports NO_FILL at once here; the library fetches an ad.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
