/*
 * Starts the background load of the saved video playing list, replacing any load already running
 * with a new VideoPlayingListTask.
 */
package com.lanreza.vmplayer.api.data.videoplaylist;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListLoader;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.util.TaskExecutor;

public class VideoPlayingListLoader extends PlayingListLoader {

    protected VideoPlayingListLoader(DataSourceConfig sourceConfig) {
        super(sourceConfig);
    }

    @Override
    public boolean startLoad() {
        cancelLoad();
        task = new VideoPlayingListTask(this);
        return new TaskExecutor().executeTask(task, true, new Void[0]);
    }

    @Override
    public ThumbnailLoader createThumbnailLoader() {
        return null;
    }

}
