/*
 * Video play history kept in the cache file VideoPlayHistory.db; adding, finding, saving and
 * notifying all come from PlayHistoryStore.
 */
package com.lanreza.vmplayer.api.data.cache.history.video;

import com.lanreza.vmplayer.api.data.cache.history.PlayHistoryStore;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

public class VideoHistoryDao extends PlayHistoryStore {

    VideoHistoryDao(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected String getCacheKey() {
        return "VideoPlayHistory.db";
    }
}
