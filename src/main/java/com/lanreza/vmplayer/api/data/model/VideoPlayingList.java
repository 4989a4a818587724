/*
 * Playing list typed for video; both constructors only forward their arguments to PlayingList.
 */
package com.lanreza.vmplayer.api.data.model;

import com.lanreza.vmplayer.api.player.PlayerMode;

import java.util.List;

public class VideoPlayingList extends PlayingList {
    private static final long serialVersionUID = 39490039936346660L;

    public VideoPlayingList() {
        super();
    }

    public VideoPlayingList(List playList, PlayerMode playerMode, MediaInfo playInfo, int playMsec) {
        super(playList, playerMode, playInfo, playMsec);
    }
}
