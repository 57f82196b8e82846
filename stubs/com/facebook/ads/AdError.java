package com.facebook.ads;

/**
 * Stand-in for the ad service's error. The only error here is that no ad is served.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
