package com.lanreza.vmplayer.api.data.musicplaylist;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of the music playlists: MusicPlaylistSetLoader loads, MusicPlaylistSetManager
 * holds them and MusicPlaylistSetCleaner tells the listeners.
 */
public class PlaylistDataFactory extends DataSourceConfig {

    private static PlaylistDataFactory instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static PlaylistDataFactory getInstance(Context context) {
        if (instance == null) {
            instance = new PlaylistDataFactory(context);
        }
        return instance;
    }

    private PlaylistDataFactory(Context context) {
        super(context);
        subject = new MusicPlaylistSetCleaner(this);
        loader = new MusicPlaylistSetLoader(this);
        source = new MusicPlaylistSetManager(this);
    }
}
