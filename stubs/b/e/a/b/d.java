package b.e.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the image loader under the app's short names; hands on to Universal Image Loader.
 */
public class d {
    private static final d instance = new d();

    public static d b() {
        return instance;
    }

    /** Sets the loader up with a configuration. */
    public void a(e configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** Loads the image at uri into view. */
    public void a(String uri, ImageView view) {
        ImageLoader.getInstance().displayImage(uri, view);
    }
}
