/*
 * Serializable record of one playback: the media item played, a position, a time and three outcome
 * flags. Each field is stored on its own, and no setter touches another field.
 */
package com.lanreza.vmplayer.api.data.model;

import java.io.Serializable;

public abstract class MediaPlayHistory implements Serializable {
    private static final long serialVersionUID = 2879013800744294853L;
    
    /**
     * Serializing a history also serializes this MediaInfo, which is itself Serializable; null
     * means no media is attached.
     */
    private MediaInfo mMediaInfo;

    private int mPlayTo;

    private long mPlayTime;

    /**
     * All three flags start false, and nothing here keeps them consistent, so a caller can mark a
     * playback as both finished and in error.
     */
    private boolean mIsPlayFinish;
    
    private boolean mIsPlayPreparedSuccess;

    private boolean mIsPlayError;

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mMediaInfo = mediaInfo;
    }

    public int getPlayTo() {
        return mPlayTo;
    }

    public void setPlayTo(int playTo) {
        this.mPlayTo = playTo;
    }

    public long getPlayTime() {
        return mPlayTime;
    }

    public void setPlayTime(long playTime) {
        this.mPlayTime = playTime;
    }

    public boolean isPlayFinish() {
        return mIsPlayFinish;
    }

    public void setIsPlayFinish(boolean playFinish) {
        this.mIsPlayFinish = playFinish;
    }

    public boolean isPlayPreparedSuccess() {
        return mIsPlayPreparedSuccess;
    }

    public void setIsPlayPreparedSuccess(boolean playPreparedSuccess) {
        this.mIsPlayPreparedSuccess = playPreparedSuccess;
    }

    public boolean isPlayError() {
        return mIsPlayError;
    }

    public void setIsPlayError(boolean playError) {
        this.mIsPlayError = playError;
    }

}
