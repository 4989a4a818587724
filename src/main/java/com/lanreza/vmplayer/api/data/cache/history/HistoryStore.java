/*
 * Loads a saved play history in the background. startLoad stops any read still running and starts
 * a HistoryLoadTask. The task reads the set stored under the cache key of the factory's
 * PlayHistoryStore and, back on the main thread, passes it to setHistorySet, which tells the
 * listeners. isLoading and cancelLoad both look at the single task field.
 */
package com.lanreza.vmplayer.api.data.cache.history;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.model.MediaPlayHistorySet;
import com.lanreza.vmplayer.api.data.source.DataSource;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.CacheFileStore;
import com.lanreza.vmplayer.api.util.TaskExecutor;

/**
 * Loader of a play history: reads the stored set off the main thread and hands it to the
 * factory's PlayHistoryStore.
 */
public abstract class HistoryStore extends DataSource {

    /**
     * Holds the newest load task; replaced on each startLoad.
     */
    protected AsyncTask task;

    protected HistoryStore(DataSourceConfig config) {
        super(config);
    }

    @Override
    public boolean startLoad() {
        // Stops an older read that is still running, so it cannot hand over its set after this
        // one.
        cancelLoad();
        task = new HistoryLoadTask();
        return new TaskExecutor().executeTask(task, true, new Void[0]);
    }

    @Override
    public boolean isLoading() {
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public boolean cancelLoad() {
        // A pending or finished task is left alone, and false is returned.
        if (task != null && isLoading() && !task.isCancelled())
            return task.cancel(true);
        return false;
    }

    private class HistoryLoadTask extends AsyncTask<Void, Void, MediaPlayHistorySet> {

        /**
         * A missing or unreadable file gives an empty set.
         */
        @Override
        protected MediaPlayHistorySet doInBackground(Void... params) {
            MediaPlayHistorySet historySet = null;
            try {
                // The factory's source must be a PlayHistoryStore; a failed cast, like a failed
                // read, ends in the catch.
                String key = ((PlayHistoryStore) config.getSource()).getCacheKey();
                historySet = (MediaPlayHistorySet) CacheFileStore.read(context, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return historySet != null ? historySet : new MediaPlayHistorySet();
        }

        /**
         * AsyncTask runs this on the main thread, so the listeners that setHistorySet tells run
         * there too.
         */
        @Override
        protected void onPostExecute(MediaPlayHistorySet historySet) {
            ((PlayHistoryStore) config.getSource()).setHistorySet(historySet);
        }
    }
}
