package com.selrorex.onemms.datamodel.media;

import android.util.LruCache;

/**
 * A cache of loaded images (or other media) by key, keeping the most recently used entries.
 */
public class MediaCache<T> extends LruCache<String, T> {
    /**
     * LruCache counts each entry as 1 unless sizeOf says otherwise. This class does not override
     * it, so maxEntries is a count of entries, not bytes.
     */
    public MediaCache(final int maxEntries) {
        super(maxEntries);
    }

    /** Drops every entry, so the next lookup loads again. */
    public void destroy() {
        evictAll();
    }
}
