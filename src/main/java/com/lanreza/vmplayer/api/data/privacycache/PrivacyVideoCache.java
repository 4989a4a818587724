/*
 * Media loader for privacy videos, plugging PrivacyVideoLoader in as the scanner and
 * VideoThumbnailLoader as the thumbnail loader of AbstractMediaLoader.
 */
package com.lanreza.vmplayer.api.data.privacycache;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.AbstractMediaLoader;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.video2.PrivacyVideoLoader;
import com.lanreza.vmplayer.api.player.video2.VideoThumbnailLoader;

public class PrivacyVideoCache extends AbstractMediaLoader {

    protected PrivacyVideoCache(DataSourceConfig config) {
        super(config);
        // Runs after super(config) returns, so it reads the inherited context as the base
        // constructor left it.
        scanner = PrivacyVideoLoader.getInstance(context);
    }

    @Override
    public ThumbnailLoader createThumbnailLoader() {
        return VideoThumbnailLoader.getInstance(context);
    }

}
