/*
 * Base for loaders that fill a media source in the background. startLoad replaces any running
 * LoadTask with a new one, and that task reads the fields here (items, scanner, needsRefresh,
 * thumbnailLoader) and writes its result back into items.
 */
package com.lanreza.vmplayer.api.data.cache.scan;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.util.MediaListMerger;
import com.lanreza.vmplayer.api.util.TaskExecutor;
import com.lanreza.vmplayer.api.data.source.DataSource;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.player.MediaScanner;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;

import java.util.List;

public abstract class AbstractMediaLoader extends DataSource implements MediaListMerger.KeyExtractor {


    protected List items;
    protected ThumbnailLoader thumbnailLoader;
    protected MediaScanner scanner;
    protected AsyncTask loadTask;
    protected boolean needsRefresh;


    /**
     * needsRefresh starts true so the first load reads the disk cache. createThumbnailLoader runs
     * inside this constructor, before subclass fields are initialised.
     */
    protected AbstractMediaLoader(DataSourceConfig config) {

        super(config);

        needsRefresh = true;
        thumbnailLoader = createThumbnailLoader();
    }


    public String getMediaPath(MediaInfo media) {
        return media == null ? null : media.getMediaPath();
    }

    @Override
    public String extractKey(Object itemObject) {
        // Gives the merge helper each item's path as its key; the cast throws for an item that is
        // not a MediaInfo.
        return getMediaPath((MediaInfo) itemObject);
    }


    public abstract ThumbnailLoader createThumbnailLoader();


    @Override
    public boolean isLoading() {
        // Only RUNNING counts, so a task that is still PENDING in the executor queue reads as not
        // loading.
        return loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    @Override
    public boolean startLoad() {

        // Stops a running task before the field is overwritten, because after that the old task
        // can no longer be reached through loadTask.
        cancelLoad();
        loadTask = new LoadTask(this);
        return new TaskExecutor().executeTask(loadTask, true, new Void[0]);
    }

    @Override
    public boolean cancelLoad() {
        // Returns false without acting when there is no task, the task is not RUNNING, or it is
        // already cancelled. Otherwise cancel(true) may interrupt the worker thread, and AsyncTask
        // then skips onPostExecute, so the old result is never delivered.
        return loadTask != null && isLoading() && !loadTask.isCancelled() ? loadTask.cancel(true) : false;
    }
}
