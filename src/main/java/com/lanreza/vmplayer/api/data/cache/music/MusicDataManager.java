package com.lanreza.vmplayer.api.data.cache.music;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of the local music: MusicCache loads, MusicDataSource holds the songs and
 * MusicPathFilter tells the listeners.
 */
public class MusicDataManager extends DataSourceConfig {

    private static MusicDataManager instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static MusicDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new MusicDataManager(context);
        }
        return instance;
    }

    private MusicDataManager(Context context) {
        super(context);
        subject = new MusicPathFilter(this);
        loader = new MusicCache(this);
        source = new MusicDataSource(this);
    }
}
