/*
 * Singleton data factory of the music playing list. Its constructor builds a MusicPlayingListStore
 * as subject, a MusicPlayingListLoader as loader and a PlaylistDataProvider as source, and each
 * gets this factory as its shared config.
 */
package com.lanreza.vmplayer.api.data.cache.music.playing;

import android.content.Context;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListCache;

/**
 * Data loader and storer of the music playing list.
 */
public class MusicPlayingListCache extends PlayingListCache {

    private static MusicPlayingListCache instance;

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public static MusicPlayingListCache getInstance(Context context) {
        if (instance == null)
            instance = new MusicPlayingListCache(context);
        return instance;
    }

    private MusicPlayingListCache(Context context) {
        super(context);
        subject = new MusicPlayingListStore(this);
        loader = new MusicPlayingListLoader(this);
        source = new PlaylistDataProvider(this);
    }
}
