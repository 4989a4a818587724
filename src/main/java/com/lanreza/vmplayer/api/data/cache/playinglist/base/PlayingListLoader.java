/*
 * Base loader of a playing list that keeps the AsyncTask a subclass starts, so that isLoading and
 * cancelLoad can answer from that task's status; subclasses also supply a thumbnail loader.
 */
package com.lanreza.vmplayer.api.data.cache.playinglist.base;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.source.DataSource;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;

/**
 * Loader of a playing list; subclasses start a task that reads the saved list.
 */
public abstract class PlayingListLoader extends DataSource {

    /**
     * Null until a subclass starts a load.
     */
    protected AsyncTask task;

    protected PlayingListLoader(DataSourceConfig config) {
        super(config);
    }

    public abstract ThumbnailLoader createThumbnailLoader();

    @Override
    public boolean isLoading() {
        // A task that is pending or finished counts as not loading.
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public boolean cancelLoad() {
        // Only a running task that is not yet cancelled is cancelled, with interruption allowed;
        // every other case returns false.
        if (task != null && isLoading() && !task.isCancelled())
            return task.cancel(true);
        return false;
    }
}
