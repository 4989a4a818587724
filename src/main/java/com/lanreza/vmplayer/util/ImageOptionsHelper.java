package com.lanreza.vmplayer.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptionsHelper {

    /**
     * drawable stands in while loading, for an empty URI and on failure; images are cached in
     * memory and on disk.
     */
    public static DisplayImageOptions getDisplayOptions(int drawable) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
