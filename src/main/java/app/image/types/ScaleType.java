/*
 * Two scaling modes used in sizing, plus a mapping from an ImageView's platform scale type onto
 * them.
 */
package app.image.types;

import android.widget.ImageView;

/**
 * How an image is scaled into its target: CROP fills the target and cuts off what overflows,
 * FIT_INSIDE keeps the whole image inside it.
 */
public enum ScaleType {
    CROP, FIT_INSIDE;

    /**
     * The fit-center, fit-start, fit-end, fit-xy and center-inside types keep the whole image in
     * the view; the others (center, center-crop, matrix) may cut it off.
     */
    public static ScaleType fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
            case FIT_XY:
            case FIT_START:
            case FIT_END:
            case CENTER_INSIDE:
                return FIT_INSIDE;
            // Every unlisted type lands here, so any type not named above is treated as CROP.
            default:
                return CROP;
        }
    }
}
