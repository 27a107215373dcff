package com.selrorex.onemms.datamodel.media;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * The media caches of the app by id (e.g. 1: list avatars, 2: the user's avatar) and a bitmap
 * pool for each.
 */
public class MediaCacheManager {
    private static final int DEFAULT_CACHE_ENTRIES = 64;
    private static final MediaCacheManager sInstance = new MediaCacheManager();

    private final SparseArray<MediaCache<?>> mCaches = new SparseArray<MediaCache<?>>();
    private final SparseArray<BitmapPool> mPools = new SparseArray<BitmapPool>();

    public static MediaCacheManager get() {
        return sInstance;
    }

    /**
     * Synchronized, so two threads asking for one id get the same cache. Each new cache holds at
     * most 64 entries.
     */
    public synchronized MediaCache<?> getOrCreateMediaCacheById(final int id) {
        MediaCache<?> cache = mCaches.get(id);
        if (cache == null) {
            cache = new MediaCache<Object>(DEFAULT_CACHE_ENTRIES);
            mCaches.put(id, cache);
        }
        return cache;
    }

    /**
     * Keyed by cache id, one pool per cache, made on first request.
     */
    public synchronized BitmapPool getOrCreateBitmapPoolForCache(final int cacheId) {
        BitmapPool pool = mPools.get(cacheId);
        if (pool == null) {
            pool = new BitmapPool();
            mPools.put(cacheId, pool);
        }
        return pool;
    }

    /** Gives out bitmaps to draw on, filled with a background colour. */
    public static class BitmapPool {
        /**
         * Each call creates a bitmap at 4 bytes a pixel, e.g. 100x100 takes 40000 bytes.
         * eraseColor fills every pixel with the colour.
         */
        public Bitmap createOrReuseBitmap(final int width, final int height, final int backgroundColor) {
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(backgroundColor);
            return bitmap;
        }
    }
}
