package com.lanreza.vmplayer.api.data.cache.history.video;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of the video play history: VideoHistoryStore loads, VideoHistoryDao holds the
 * entries and VideoHistoryDataSource tells the listeners.
 */
public class VideoHistoryDaoProvider extends DataSourceConfig {

    private static VideoHistoryDaoProvider instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static VideoHistoryDaoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new VideoHistoryDaoProvider(context);
        }
        return instance;
    }

    private VideoHistoryDaoProvider(Context context) {
        super(context);
        subject = new VideoHistoryDataSource(this);
        loader = new VideoHistoryStore(this);
        source = new VideoHistoryDao(this);
    }
}
