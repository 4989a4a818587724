/*
 * Process-wide memory cache of bitmaps. Every instance reads and writes the same static LruCache,
 * which the first constructor call creates.
 */
package com.lanreza.vmplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of thumbnails. All instances share one LruCache of an eighth of the heap.
 */
public class BitmapCache {

    private static LruCache<String, Bitmap> cache;

    public BitmapCache(Context context) {
        synchronized (BitmapCache.class) {
            if (cache == null) {
                // The budget and sizeOf are both in KB. A 64 MB heap gives 8192 KB, and a 256x256
                // ARGB_8888 bitmap counts as 256 KB.
                cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap) {
                        return bitmap.getByteCount() / 1024;
                    }
                };
            }
        }
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
