package b.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for the image loader's display options; holds Universal Image Loader's own.
 */
public class c {
    final DisplayImageOptions options;

    c(DisplayImageOptions options) {
        this.options = options;
    }

    /** Stand-in for the options builder. */
    public static class b_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** Caches loaded images on disk. */
        public b_2 a(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        /** Caches loaded images in memory. */
        public b_2 b(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public c a() {
            return new c(builder.build());
        }
    }
}
