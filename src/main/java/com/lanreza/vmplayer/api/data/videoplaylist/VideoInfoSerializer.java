/*
 * Lets the playing-list base store videos by key: a VideoInfo is keyed by its data path, and a key
 * is turned back into a VideoInfo by rescanning that file as local media. A null input gives null
 * in both directions.
 */
package com.lanreza.vmplayer.api.data.videoplaylist;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListManager;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.video.LocalVideoScanner;

import java.io.File;

public class VideoInfoSerializer extends PlayingListManager {

    protected VideoInfoSerializer(DataSourceConfig sourceConfig) {
        super(sourceConfig);
    }

    @Override
    public String extractKey(Object obj) {
        // Any object that is not a VideoInfo throws ClassCastException here.
        VideoInfo videoInfo = (VideoInfo)obj;
        return getDataPath(videoInfo);
    }

    @Override
    public Object getItem(String key) {
        return loadVideoInfo(key);
    }

    public String getDataPath(VideoInfo info) {
        if (info == null)
            return null;
        else
            return info.getData();
    }

    public VideoInfo loadVideoInfo(String path) {
        // Builds a new VideoInfo from the file on disk each time it is called.
        if (path == null)
            return null;
        else
            return LocalVideoScanner.getInstance(context).createInfoFromFile(new File(path), MediaType.Local);
    }
}
