package com.lanreza.vmplayer.api.data.cache.playinglist.base;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of a playing list. Its source is a PlayingListManager, its subject a
 * PlayingListStore and its loader a PlayingListLoader.
 */
public abstract class PlayingListCache extends DataSourceConfig {

    protected PlayingListCache(Context context) {
        super(context);
    }
}
