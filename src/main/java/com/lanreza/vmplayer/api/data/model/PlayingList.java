package com.lanreza.vmplayer.api.data.model;

import com.lanreza.vmplayer.api.player.PlayerMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List being played: the media, the player mode, the current item and the position reached in it.
 * The current item is one of the list's own elements, which serialization keeps.
 */
public abstract class PlayingList implements Serializable {
    /**
     * Changing this breaks deserialization of saved playing lists.
     */
    private static final long serialVersionUID = -1176679904261755056L;

    private List mPlayList;
    private PlayerMode mPlayerMode;
    private MediaInfo mPlayInfo;
    private int mPlayMsec;

    /**
     * An empty list in ListSequence mode with no current item.
     */
    public PlayingList() {
        this(new ArrayList(), PlayerMode.ListSequence, null, 0);
    }

    public PlayingList(List playList, PlayerMode playerMode, MediaInfo playInfo, int playMsec) {
        this.mPlayList = playList;
        this.mPlayerMode = playerMode;
        this.mPlayInfo = playInfo;
        this.mPlayMsec = playMsec;
    }

    public List getPlayList() {
        return mPlayList;
    }

    public PlayerMode getPlayerMode() {
        return mPlayerMode;
    }

    public void setPlayerMode(PlayerMode playerMode) {
        this.mPlayerMode = playerMode;
    }

    public MediaInfo getPlayInfo() {
        return mPlayInfo;
    }

    public void setPlayInfo(MediaInfo playInfo) {
        this.mPlayInfo = playInfo;
    }

    /**
     * Null when there is no list or the index is out of range.
     */
    public MediaInfo getPlayInfo(int index) {
        if (mPlayList == null || index < 0 || index >= mPlayList.size()) {
            return null;
        }
        return (MediaInfo) mPlayList.get(index);
    }

    /**
     * Removes the item at the index; once the list is empty there is no current item either.
     */
    public boolean removePlayInfo(int index) {
        if (mPlayList == null || index < 0 || index >= mPlayList.size()) {
            return false;
        }
        mPlayList.remove(index);
        if (mPlayList.isEmpty()) {
            mPlayInfo = null;
        }
        return true;
    }

    public void setPlayMsec(int playMsec) {
        this.mPlayMsec = playMsec;
    }

    /**
     * Empties the list and clears the current item and position; the mode is kept.
     */
    public void reset() {
        mPlayList = new ArrayList();
        mPlayInfo = null;
        mPlayMsec = 0;
    }
}
