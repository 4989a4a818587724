/*
 * Background loader of the music play history; HistoryStore reads the file named by
 * MusicHistoryDao's cache key.
 */
package com.lanreza.vmplayer.api.data.cache.history.music;

import com.lanreza.vmplayer.api.data.cache.history.HistoryStore;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

public class MusicHistoryStore extends HistoryStore {

    MusicHistoryStore(DataSourceConfig config) {
        super(config);
    }
}
