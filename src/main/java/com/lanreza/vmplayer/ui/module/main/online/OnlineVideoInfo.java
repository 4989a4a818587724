/*
 * Serializable value holding a video's title, cover URL, play count and id. OnlineVideoParser
 * builds it, OnlineVideoAdapter displays it, and the fragment launches playback from its id and
 * title.
 */
package com.lanreza.vmplayer.ui.module.main.online;

import java.io.Serializable;

/**
 * 视频
 */
public class OnlineVideoInfo implements Serializable{
    /**
     * A fixed value keeps serialized instances readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6651344827688662873L;
    private String mTitle;
    private String mImageUrl;
    private int mPlayCount;
    private String mVideoId;

    public OnlineVideoInfo(String title, String imageUrl, int playCount, String videoId) {
        this.mTitle = title;
        this.mImageUrl = imageUrl;
        this.mPlayCount = playCount;
        this.mVideoId = videoId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public int getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(int playCount) {
        this.mPlayCount = playCount;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }
}
