package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view. No ad is served here, so it renders an empty view.
 */
public class NativeBannerAdView {

    /** Banner heights. */
    public enum Type { HEIGHT_100 }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        // Always an empty view here, unlike the library's rendered banner.
        return new View(context);
    }
}
