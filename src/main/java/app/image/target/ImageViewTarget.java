/*
 * Adapts ViewTarget to an ImageView, which the base class reaches through viewRef; that reference
 * can yield null. Bitmaps and drawables are shown by setting them on the ImageView, and animated
 * drawables are started. The scale type comes from the view's own setting. When the base size is 0
 * or less, the view's maximum width or height is read by reflection instead.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.image.sizing.ImageLog;
import app.image.types.ScaleType;

import java.lang.reflect.Field;

public class ImageViewTarget extends ViewTarget {

    public ImageViewTarget( ImageView view) {
        super(view);
    }

    // Reads a private ImageView dimension field by reflection; returns 0 if unset or unreadable
    private static int getMaxDimension( Object obj,  String fieldName) {
        int maxVal = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            // Any failure here, such as a missing field, refused access or a wrong type, reaches
            // the catch, which logs it and leaves 0.
            int fieldVal = (Integer) field.get(obj);
            // Integer.MAX_VALUE is treated as unset, just like 0 or a negative value.
            if (fieldVal > 0 && fieldVal < Integer.MAX_VALUE) {
                maxVal = fieldVal;
            }
        } catch (Exception e) {
            ImageLog.error(e);
        }

        return maxVal;
    }



    @Override
    protected void showBitmap( Bitmap bitmap,  View view) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    protected void showDrawable( Drawable drawable,  View view) {
        final ImageView imageView = (ImageView) view;
        imageView.setImageDrawable(drawable);
        // An AnimationDrawable is started here, so the caller does not need to start frame
        // animations.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable)drawable).start();
        }
    }

    @Override
    public ScaleType getScale() {
        final View view = viewRef.get();
        // Once the view is gone, the scale type falls back to the base class.
        return view != null ? ScaleType.fromImageView((ImageView) view) : super.getScale();
    }

    @Override
    public ImageView getView() {
        return (ImageView) super.getView();
    }

    @Override
    public int getHeight() {
        int height = super.getHeight();
        // The result can still be 0 or less when the view is gone or has no maximum set.
        // SampleSizes.getTargetSize then substitutes a default.
        if (height <= 0) {
            final ImageView view = (ImageView) viewRef.get();
            if (view != null) height = getMaxDimension(view, "mMaxHeight");
        }

        return height;
    }

    @Override
    public int getWidth() {
        int width = super.getWidth();
        if (width <= 0) {
            final ImageView view = (ImageView) viewRef.get();
            if (view != null) width = getMaxDimension(view, "mMaxWidth");
        }

        return width;
    }
}
