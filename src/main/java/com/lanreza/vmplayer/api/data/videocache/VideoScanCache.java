/*
 * Cached collection of local videos scanned by LocalVideoScanner, stored under its own cache key
 * and keyed per item by data path.
 */
package com.lanreza.vmplayer.api.data.videocache;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.MediaCacheSource;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.LocalVideoScanner;

public class VideoScanCache extends MediaCacheSource<VideoInfo> {

    protected VideoScanCache(DataSourceConfig config) {
        super(config);
        scanner = LocalVideoScanner.getInstance(context);
    }

    @Override
    protected String getCacheKey() {
        return "VideoScanCache.db";
    }

    @Override
    public String keyOf(VideoInfo object) {
        // Two VideoInfo objects with the same path share a key; null maps to null.
        return object == null ? null : object.getData();
    }

}
