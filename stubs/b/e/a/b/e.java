package b.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for the image loader's configuration; holds Universal Image Loader's own.
 */
public class e {
    final ImageLoaderConfiguration configuration;

    e(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Stand-in for the configuration builder. */
    public static class b_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public b_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** Sets the default display options. */
        public b_2 a(c options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        /** Sets the memory cache. */
        public b_2 a(b.e.a.a.b.c.c memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        /** Sets the disk cache size in bytes. */
        public b_2 a(int diskCacheSize) {
            builder.diskCacheSize(diskCacheSize);
            return this;
        }

        public e a() {
            return new e(builder.build());
        }
    }
}
