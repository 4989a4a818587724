/*
 * Loader of the music playing list: startLoad replaces any running read with a new
 * MusicPlayingListTask, which restores the saved list into PlaylistDataProvider.
 */
package com.lanreza.vmplayer.api.data.cache.music.playing;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListLoader;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.util.TaskExecutor;

public class MusicPlayingListLoader extends PlayingListLoader {

    protected MusicPlayingListLoader(DataSourceConfig config) {
        super(config);
    }

    @Override
    public boolean startLoad() {
        // Stops a running read first, so isLoading only ever reflects the newest task.
        cancelLoad();
        task = new MusicPlayingListTask(this);
        return new TaskExecutor().executeTask(task, true, new Void[0]);
    }

    @Override
    public ThumbnailLoader createThumbnailLoader() {
        // The playing list uses no thumbnail loader, so callers get null.
        return null;
    }
}
