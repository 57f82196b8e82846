/*
 * Robolectric tests that pin the sample sizes, minimum sample size, scale factors and target sizes
 * from SampleSizes. They also check how ImageViewTarget reads its view's scale type and how it
 * shows bitmaps and drawables.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.image.sizing.SampleSizes;
import app.image.target.ImageViewTarget;
import app.image.types.ScaleType;
import app.image.types.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SampleSizesTest {
    /**
     * A square 250x250 target, so each image side is compared with 250.
     */
    static final Size TARGET = new Size(250, 250);

    static int sample(int w, int h, ScaleType type, boolean powerOfTwo) {
        return SampleSizes.calculateSampleSize(new Size(w, h), TARGET, type, powerOfTwo);
    }

    @Test
    public void sampleSizeCropKeepsTheTighterSideFitInsideTheLarger() {
        // The side ratios are 2000 / 250 = 8 and 500 / 250 = 2. These four asserts fix what CROP
        // and FIT_INSIDE make of those ratios, with and without power-of-two rounding.
        assertEquals(1, sample(2000, 500, ScaleType.CROP, true));
        assertEquals(4, sample(2000, 500, ScaleType.FIT_INSIDE, true));
        assertEquals(2, sample(2000, 500, ScaleType.CROP, false));
        assertEquals(8, sample(2000, 500, ScaleType.FIT_INSIDE, false));
    }

    @Test
    public void sampleSizeIsAtLeastOneAndCappedByMaxSize() {
        // An image smaller than the target still gets sample size 1, never less.
        assertEquals(1, sample(100, 100, ScaleType.FIT_INSIDE, false));
        // No GL here, so the max side is the 2048 floor.
        assertEquals(5, SampleSizes.calculateSampleSize(new Size(10000, 100), new Size(10000, 100), ScaleType.CROP, false));
        // 10000 / 2048 is about 4.9, so 5 is the least whole divisor and 8 the least power of two
        // that bring the long side to at most 2048.
        assertEquals(8, SampleSizes.calculateSampleSize(new Size(10000, 100), new Size(10000, 100), ScaleType.CROP, true));
        // With the same 2048 side, 5000 / 2048 is about 2.4, so the expected value is 3.
        assertEquals(3, SampleSizes.calculateMinSampleSize(new Size(5000, 3000)));
    }

    @Test
    public void scaleFactorShrinksOnlyUnlessExactly() {
        // The ratios are 200 / 1000 = 0.2 and 200 / 500 = 0.4. FIT_INSIDE takes the smaller one
        // and CROP the larger.
        assertEquals(0.2f, SampleSizes.calculateScaleFactor(new Size(1000, 500), new Size(200, 200), ScaleType.FIT_INSIDE, false), 1e-6);
        assertEquals(0.4f, SampleSizes.calculateScaleFactor(new Size(1000, 500), new Size(200, 200), ScaleType.CROP, false), 1e-6);
        // For a 100x50 image FIT_INSIDE would give 2. Without the last flag the factor stays at 1;
        // with it set, the image is scaled up.
        assertEquals(1f, SampleSizes.calculateScaleFactor(new Size(100, 50), new Size(200, 200), ScaleType.FIT_INSIDE, false), 1e-6);
        assertEquals(2f, SampleSizes.calculateScaleFactor(new Size(100, 50), new Size(200, 200), ScaleType.FIT_INSIDE, true), 1e-6);
    }

    @Test
    public void imageViewTargetFallsBackToMaxSizeTakesItsScaleTypeAndShows() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageViewTarget target = new ImageViewTarget(view);
        // The new view has not been laid out, so its size comes from the 640x480 fallback passed
        // in.
        assertEquals(640, SampleSizes.getTargetSize(target, new Size(640, 480)).getWidth());
        view.setMaxWidth(300);
        view.setMaxHeight(200);
        Size size = SampleSizes.getTargetSize(target, new Size(640, 480));
        assertEquals(300, size.getWidth());
        assertEquals(200, size.getHeight());

        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        assertEquals(ScaleType.CROP, target.getScale());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        assertEquals(ScaleType.FIT_INSIDE, target.getScale());

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(target.acceptBitmap(bitmap));
        assertEquals(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        AnimationDrawable animation = new AnimationDrawable();
        animation.addFrame(new BitmapDrawable(view.getResources(), bitmap), 100);
        animation.addFrame(new BitmapDrawable(view.getResources(), bitmap), 100);
        assertTrue(target.acceptDrawable(animation));
        assertTrue(animation.isRunning());
    }
}
