package com.lanreza.vmplayer.api.data.cache.history.music;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of the music play history: MusicHistoryStore loads, MusicHistoryDao holds the
 * entries and MusicHistoryDataSource tells the listeners.
 */
public class MusicHistoryDaoProvider extends DataSourceConfig {

    private static MusicHistoryDaoProvider instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static MusicHistoryDaoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new MusicHistoryDaoProvider(context);
        }
        return instance;
    }

    private MusicHistoryDaoProvider(Context context) {
        super(context);
        subject = new MusicHistoryDataSource(this);
        loader = new MusicHistoryStore(this);
        source = new MusicHistoryDao(this);
    }
}
