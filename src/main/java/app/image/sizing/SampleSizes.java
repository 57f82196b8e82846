/*
 * Computes how much to downsample an image when decoding and how much to scale it afterwards so it
 * fits a target size. A static block reads the GL maximum texture size once, when the class is
 * initialized, and keeps at least 2048 as a square limit. calculateSampleSize picks a starting
 * sample from the scale type, then passes it to fitSampleSize, which raises it until the decoded
 * size stays within that limit. getTargetSize fills unset target dimensions from a default, and
 * calculateScaleFactor gives the float scale applied after decoding.
 */
package app.image.sizing;

import android.opengl.GLES10;

import app.image.target.ImageTarget;
import app.image.types.ScaleType;
import app.image.types.Size;

/**
 * Set of helper methods to determine bitmap sample size depending on image and target size.
 */
public final class SampleSizes {

    private static Size maxSize;

    static {
        final int[] glMaxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, glMaxSize, 0);
        // If the query leaves 0 in the array, the limit falls back to 2048. A larger reported
        // limit is kept as is.
        int max = Math.max(glMaxSize[0], 2048);
        maxSize = new Size(max, max);
    }




    /**
     * Needs sampleSize of at least 1, since it divides by it and doubling 0 would never grow.
     * Example: an 8000-pixel width with a 2048 limit, starting at 1, goes 8000, 4000, 2000 and
     * returns 4 in power-of-two mode. Stepping by one, 8000/3 is 2666, still too large, so it also
     * returns 4.
     */
    private static int fitSampleSize(int imgWidth, int imgHeight, int sampleSize, boolean powerOfTwo) {
        final int maxWidth = maxSize.getWidth();
        final int maxHeight = maxSize.getHeight();
        // Checking that resulting bitmap fits in the max size
        while (imgWidth / sampleSize > maxWidth || imgHeight / sampleSize > maxHeight) {
            if (powerOfTwo) {
                sampleSize *= 2; // Trying next power of two
            } else {
                sampleSize++; // Trying next sample size
            }
        }
        return sampleSize;
    }

    /**
     * Takes the ceiling of each ratio to the limit and returns the larger, with no power-of-two
     * rounding. Example: 5000x3000 against 2048 gives 2.44 and 1.46, which round up to 3 and 2, so
     * 3. Any image within the limit gives 1.
     */
    public static int calculateMinSampleSize(Size size) {
        final int imgWidth = size.getWidth();
        final int imgHeight = size.getHeight();

        final int maxWidth = maxSize.getWidth();
        final int maxHeight = maxSize.getHeight();

        final float widthFactor = ((float) imgWidth) / maxWidth;
        final float heightFactor = ((float) imgHeight) / maxHeight;

        return Math.max((int) Math.ceil(widthFactor), (int) Math.ceil(heightFactor));
    }
    public static int calculateSampleSize(Size size,  Size targetSize,
                                          ScaleType scaleType, boolean isPowerOfTwoSamples) {
        // Checking image size
        final int imgWidth = size.getWidth();
        final int imgHeight = size.getHeight();
        // Checking target size
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int sampleSize = 1;
        // Example: a 4000x3000 image and a 1080x1920 target give halves of 2000x1500. FIT_INSIDE
        // doubles while either half exceeds the target: 2000 > 1080 gives 2, then 1000 and 750
        // both fit, so 2. CROP needs both halves to exceed the target, and 1500 < 1920, so it
        // stays 1. Without power of two, CROP takes min(3, 1) = 1 and FIT_INSIDE takes max(3, 1) =
        // 3. In those non-power branches the target dimensions are divisors and must not be 0.
        switch (scaleType) {
            case CROP:
                // Finding sample size closest to minimum size
                if (isPowerOfTwoSamples) {
                    int halfWidth = imgWidth / 2;
                    int halfHeight = imgHeight / 2;
                    while (halfWidth / sampleSize > targetWidth && halfHeight / sampleSize > targetHeight) {
                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = Math.min(imgWidth / targetWidth, imgHeight / targetHeight);
                }
                break;
            case FIT_INSIDE:
                if (isPowerOfTwoSamples) {
                    int halfWidth = imgWidth / 2;
                    int halfHeight = imgHeight / 2;
                    while (halfWidth / sampleSize > targetWidth || halfHeight / sampleSize > targetHeight) {
                        sampleSize *= 2;
                    }
                } else {
                    sampleSize = Math.max(imgWidth / targetWidth, imgHeight / targetHeight);
                }
                break;
            // Any other scale type keeps 1, and only the texture limit can raise it.
            default:
                // Do nothing
                break;
        }
        // Integer division yields 0 when the image is smaller than the target, so this restores 1
        // (no downsampling) before fitSampleSize, which needs a positive start.
        if (sampleSize < 1) sampleSize = 1;

        return fitSampleSize(imgWidth, imgHeight, sampleSize, isPowerOfTwoSamples);
    }
    /**
     * Each axis is checked on its own: a width or height of 0 or less is taken as unknown and
     * replaced from defaultSize.
     */
    public static Size getTargetSize( ImageTarget target,  Size defaultSize) {
        int targetWidth = target.getWidth();
        if (targetWidth <= 0) targetWidth = defaultSize.getWidth();

        int targetHeight = target.getHeight();
        if (targetHeight <= 0) targetHeight = defaultSize.getHeight();

        return new Size(targetWidth, targetHeight);
    }
    /**
     * One target dimension is recomputed to keep the image's aspect ratio, then the result is the
     * new target width over the image width. Example: a 2000x1000 image and a 500x500 target give
     * proportions 4 and 2. FIT_INSIDE fits by width, so the height becomes 250 and the factor is
     * 0.25. CROP fits by height, so the width becomes 1000 and the factor is 0.5. Any other scale
     * type takes the height branch, like CROP.
     */
    public static float calculateScaleFactor( Size imgSize,  Size size,
                                             ScaleType scaleType, boolean exactly) {
        // Checking image size
        final int imgWidth = imgSize.getWidth();
        final int imgHeight = imgSize.getHeight();
        // Checking target size
        int targetWidth = size.getWidth();
        int targetHeight = size.getHeight();

        final float widthProportion = (float) imgWidth / targetWidth;
        final float heightProportion = (float) imgHeight / targetHeight;

        boolean widthFit;
        if (scaleType == ScaleType.FIT_INSIDE) {
            widthFit = widthProportion >= heightProportion;
        } else {
            widthFit = scaleType == ScaleType.CROP && widthProportion < heightProportion;
        }
        if (widthFit) {
            targetHeight = (int) (imgHeight / widthProportion);
        } else {
            targetWidth = (int) (imgWidth / heightProportion);
        }

        float scaleFactor;
        // When not exactly, it only ever shrinks: both new dimensions must be below the image's.
        // When exactly, any change on both axes counts, so the factor may exceed 1.
        if ((!exactly && targetWidth < imgWidth && targetHeight < imgHeight)
                || (exactly && targetWidth != imgWidth && targetHeight != imgHeight)) {
            scaleFactor = (float) targetWidth / imgWidth;
        } else {
            scaleFactor = 1f; // No scale
        }

        return scaleFactor;
    }

}
