/*
 * Background job behind AbstractMediaLoader.startLoad. doInBackground builds a new item list from
 * the owner's disk cache and scanner, and onPostExecute hands it to both the owner and the
 * configured source, then asks for thumbnails. The owner's fields are read on the worker thread
 * and written on the main thread.
 */
package com.lanreza.vmplayer.api.data.cache.scan;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.MediaListMerger;

import java.util.List;

class LoadTask extends AsyncTask<Void, Void, List> {

    final AbstractMediaLoader owner;

    LoadTask(AbstractMediaLoader owner) {

        super();
        this.owner = owner;
    }


    @Override
    protected void onPreExecute() {

    }


    @Override
    protected List doInBackground(Void... params) {
        return this.loadInBackground(params);
    }


    @Override
    protected void onPostExecute(List data) {
        this.deliverResult(data);
    }


    /**
     * Any exception gives back the items the source already holds, so a failed load loses none.
     */
    protected List loadInBackground(Void... param) {

        List filesAll = null;
        List merged = null;
        List cachedList = null;
        List newFiles = null;

        try {

            if (owner.needsRefresh) {

                // Cleared before the work starts, so even a first load that throws will not read
                // the disk cache again on the next run.
                owner.needsRefresh = false;
                owner.config.getSource().loadCache();
                cachedList = owner.config.getSource().getItems();
                filesAll = owner.scanner.getMediaList();
                boolean hasCache = cachedList != null && cachedList.size() > 0;
                // hasCache tells the merger whether a non-empty cached list exists; for example,
                // it is false on a first run with no cache file.
                merged = MediaListMerger.getInstance().mergeLists(cachedList, filesAll, owner, true, hasCache);
                return merged;
            } else {

                filesAll = owner.scanner.getMediaList();
                newFiles = owner.scanner.scanMedia();

                List added = MediaUtil.difference(filesAll, newFiles);

                merged = MediaListMerger.getInstance().markNewMedia(owner.items, added, owner);
            }
        }
        catch (Exception e) {
            merged = owner.config.getSource().getItems();
        }

        return merged;
    }


    protected void deliverResult(List data) {

        // Runs on the main thread, and only for a task that was not cancelled. The owner and the
        // source both receive the same result.
        this.owner.items = data;
        this.owner.config.getSource().setItems(data);

        // thumbnailLoader comes from createThumbnailLoader and may be null, in which case no
        // thumbnails are requested.
        if (this.owner.thumbnailLoader != null) {
            this.owner.thumbnailLoader.loadThumbnails(data);
        }
    }
}
