/*
 * Contract for a destination that reports its id, scale type and size, exposes its view, accepts a
 * bitmap or drawable, and says whether it is still valid.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.types.ScaleType;

public interface ImageTarget {

    int getId();

    ScaleType getScale();

    int getWidth();

    int getHeight();

    View getView();

    boolean acceptBitmap(Bitmap bitmap);

    boolean acceptDrawable(Drawable drawable);

    boolean isValid();

}
