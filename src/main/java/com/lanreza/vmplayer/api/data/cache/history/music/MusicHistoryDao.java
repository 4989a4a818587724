/*
 * Music play history kept in the cache file MusicPlayHistory.db; adding, finding, saving and
 * notifying all come from PlayHistoryStore.
 */
package com.lanreza.vmplayer.api.data.cache.history.music;

import com.lanreza.vmplayer.api.data.cache.history.PlayHistoryStore;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

public class MusicHistoryDao extends PlayHistoryStore {

    MusicHistoryDao(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected String getCacheKey() {
        return "MusicPlayHistory.db";
    }
}
