/*
 * Starts and cancels the background load of the music playlist set, keeping at most one
 * MusicPlaylistSetTask in the task field at a time.
 */
package com.lanreza.vmplayer.api.data.musicplaylist;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.source.DataSource;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.TaskExecutor;

public class MusicPlaylistSetLoader extends DataSource {

    protected AsyncTask task;

    protected MusicPlaylistSetLoader(DataSourceConfig sourceConfig) {
        super(sourceConfig);
    }

    @Override
    public boolean startLoad() {
        // Cancelling first means a new call replaces any running load instead of running beside
        // it.
        cancelLoad();
        task = new MusicPlaylistSetTask(this);
        return new TaskExecutor().executeTask(task, true, new Void[0]);
    }

    @Override
    public boolean isLoading() {
        // A task that is still pending or has already finished counts as not loading.
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public boolean cancelLoad() {
        if (task != null && isLoading() && !task.isCancelled())
            return task.cancel(true);
        return false;
    }
}
