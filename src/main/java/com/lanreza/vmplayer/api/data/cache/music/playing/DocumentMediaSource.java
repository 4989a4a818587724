package com.lanreza.vmplayer.api.data.cache.music.playing;

import android.content.Context;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlaybackNotifier;

/**
 * Data loader and storer of the music playing list.
 */
public class DocumentMediaSource extends PlaybackNotifier {

    private static DocumentMediaSource instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static DocumentMediaSource getInstance(Context context) {
        if (instance == null)
            instance = new DocumentMediaSource(context);
        return instance;
    }

    private DocumentMediaSource(Context context) {
        super(context);
        subject = new DocumentMediaEntry(this);
        loader = new MusicPlayingListLoader(this);
        source = new PlaylistDataProvider(this);
    }
}
