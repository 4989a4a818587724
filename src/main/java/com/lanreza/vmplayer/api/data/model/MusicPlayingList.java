/*
 * Music playing list. Its simple class name makes the cache file MusicPlayingList.db, which save
 * writes and MusicPlayingListTask reads.
 */
package com.lanreza.vmplayer.api.data.model;

import com.lanreza.vmplayer.api.player.PlayerMode;

import java.util.List;

public class MusicPlayingList extends PlayingList {
    private static final long serialVersionUID = 5074638734387942461L;

    public MusicPlayingList() {
        super();
    }

    public MusicPlayingList(List playList, PlayerMode playerMode, MediaInfo playInfo, int playMsec) {
        super(playList, playerMode, playInfo, playMsec);
    }
}
