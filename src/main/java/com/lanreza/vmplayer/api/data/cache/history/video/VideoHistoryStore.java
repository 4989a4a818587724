/*
 * Background loader of the video play history; HistoryStore reads the file named by
 * VideoHistoryDao's cache key.
 */
package com.lanreza.vmplayer.api.data.cache.history.video;

import com.lanreza.vmplayer.api.data.cache.history.HistoryStore;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

public class VideoHistoryStore extends HistoryStore {

    VideoHistoryStore(DataSourceConfig config) {
        super(config);
    }
}
