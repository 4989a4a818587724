/*
 * Media loader for local videos, plugging LocalVideoScanner in as the scanner and
 * VideoThumbnailProvider as the thumbnail loader of AbstractMediaLoader.
 */
package com.lanreza.vmplayer.api.data.videocache;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.AbstractMediaLoader;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.video.LocalVideoScanner;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;

public class VideoCache extends AbstractMediaLoader {

    protected VideoCache(DataSourceConfig config) {
        super(config);
        // Assigned after super(config), so the scanner is built from the inherited context as the
        // base constructor left it.
        scanner = LocalVideoScanner.getInstance(context);
    }

    @Override
    public ThumbnailLoader createThumbnailLoader() {
        return VideoThumbnailProvider.getInstance(context);
    }

}
