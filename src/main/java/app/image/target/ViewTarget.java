/*
 * Adapts a view to ImageTarget. Image results go to the subclass hooks along with the view that is
 * still alive. Size, id and validity are read from the weak reference on each call. Nothing is
 * cached, so the answers change as the view lays out or is collected.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.image.types.ScaleType;

import java.lang.ref.WeakReference;

/**
 * An ImageTarget backed by a view. The view is held weakly, so a target does not keep a closed
 * screen alive; once the view is gone, the target is no longer valid and accepts nothing.
 */
public abstract class ViewTarget implements ImageTarget {

    protected final WeakReference<View> viewRef;

    public ViewTarget(View view) {
        viewRef = new WeakReference<>(view);
    }

    protected abstract void showBitmap(Bitmap bitmap, View view);

    protected abstract void showDrawable(Drawable drawable, View view);

    @Override
    public int getId() {
        final View view = viewRef.get();
        // Once the view is collected, the id falls back to this target's own Object hash code.
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    public ScaleType getScale() {
        return ScaleType.CROP;
    }

    /** The laid-out width, or 0 when the view is gone or not laid out. */
    @Override
    public int getWidth() {
        final View view = viewRef.get();
        return view == null ? 0 : view.getWidth();
    }

    /** The laid-out height, or 0 when the view is gone or not laid out. */
    @Override
    public int getHeight() {
        final View view = viewRef.get();
        return view == null ? 0 : view.getHeight();
    }

    @Override
    public View getView() {
        return viewRef.get();
    }

    @Override
    public boolean acceptBitmap(Bitmap bitmap) {
        // The view is read into a local once, so the null check and the hook see the same view.
        // False tells the caller nothing was shown.
        final View view = viewRef.get();
        if (view == null) return false;
        showBitmap(bitmap, view);
        return true;
    }

    @Override
    public boolean acceptDrawable(Drawable drawable) {
        final View view = viewRef.get();
        if (view == null) return false;
        showDrawable(drawable, view);
        return true;
    }

    @Override
    public boolean isValid() {
        return viewRef.get() != null;
    }
}
