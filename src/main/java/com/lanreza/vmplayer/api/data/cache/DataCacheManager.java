package com.lanreza.vmplayer.api.data.cache;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Gives access to the image loader that caches the online pictures. The loader is initialised by
 * MainActivity.
 */
public class DataCacheManager {

    private static DataCacheManager instance;

    public static DataCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataCacheManager();
        }
        return instance;
    }

    private DataCacheManager() {
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}
