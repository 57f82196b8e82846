package b.e.a.a.b.c;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/**
 * Stand-in for the image loader's memory cache: Universal Image Loader's WeakMemoryCache.
 */
public class c extends WeakMemoryCache {
}
