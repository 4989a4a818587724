/*
 * Serializable holder of every music playlist in one list. The list is null until it is set, so
 * readers must check for null.
 */
package com.lanreza.vmplayer.api.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * All music playlists, stored as one object.
 */
public class MusicPlaylistSet implements Serializable {
    /**
     * Changing this makes saved playlist sets fail to deserialize.
     */
    private static final long serialVersionUID = 6797803497912798489L;

    private List mMusicPlaylistList;

    public List getMusicPlaylistList() {
        return mMusicPlaylistList;
    }

    public void setMusicPlaylistList(List musicPlaylistList) {
        this.mMusicPlaylistList = musicPlaylistList;
    }
}
