/*
 * Reacts to file events for video paths only, as isSupported filters out other paths: additions
 * are ignored, and an update passes the path to the source's updateMedia.
 */
package com.lanreza.vmplayer.api.data.videoplaylist;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListStore;
import com.lanreza.vmplayer.api.util.MediaUtil;

public class VideoPlayingListStore extends PlayingListStore {

    VideoPlayingListStore(DataSourceConfig config) {
        super(config);
    }

    @Override
    public void onFileAdded(String path) {
    }

    @Override
    public void onFileUpdated(String path) {
        config.getSource().updateMedia(path);
    }

    @Override
    protected boolean isSupported(String path) {
        return MediaUtil.isVideoFile(path);
    }

}
