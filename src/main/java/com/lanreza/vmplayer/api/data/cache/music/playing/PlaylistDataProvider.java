/*
 * Source in MusicPlayingListCache. Because save names the file after the list's class, a
 * MusicPlayingList is written as MusicPlayingList.db, the name MusicPlayingListTask reads back.
 */
package com.lanreza.vmplayer.api.data.cache.music.playing;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListManager;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.music.LocalMusicScanner;

import java.io.File;

/**
 * Keys music entries by their file path and rebuilds an entry from such a path.
 */
public class PlaylistDataProvider extends PlayingListManager {

    protected PlaylistDataProvider(DataSourceConfig config) {
        super(config);
    }

    @Override
    public String extractKey(Object obj) {
        // An item that is not a MusicInfo throws ClassCastException here.
        MusicInfo musicInfo = (MusicInfo) obj;
        return musicInfo == null ? null : musicInfo.getData();
    }

    @Override
    public Object getItem(String path) {
        // A null path gives null without calling the scanner.
        return path == null ? null
                : LocalMusicScanner.getInstance(context).createMusicInfo(new File(path), MediaType.Local);
    }
}
