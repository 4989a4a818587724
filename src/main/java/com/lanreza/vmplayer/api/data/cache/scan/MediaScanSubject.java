/*
 * Reacts to file-system events for one media source. Supported paths are added to or updated in
 * the source and saved, and each one is also queued for the platform media scanner. flushScans
 * sends the queued paths to MediaScannerConnection in one batch, and each completed scan calls
 * updateCache, which starts the source's loader unless it is already running. pendingPaths and
 * pendingTitles are parallel lists that grow together in queueScan and are cleared together in
 * flushScans.
 */
package com.lanreza.vmplayer.api.data.cache.scan;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.FileObserver;

import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.api.data.base.BaseDataSubject;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.media.observer.FileEventObserver;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaScanSubject extends BaseDataSubject implements MediaScannerConnection.MediaScannerConnectionClient, FileEventObserver.MediaScanListener {


    private List pendingPaths;
    private List pendingTitles;
    private boolean scanPending = false;


    protected MediaScanSubject(DataSourceConfig config) {

        super(config);

        pendingPaths = new ArrayList();
        pendingTitles = new ArrayList();
    }

    private boolean isScannable(String path) {

        boolean scannable = false;

        if (path == null) {
            return scannable;
        }

        try {

            // A path containing either of the two fixed folder fragments counts as not scannable.
            if (!path.contains("/Android/data/com.lanreza.vidmate") && !path.contains("/VidMate")) {
                scannable = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return scannable;
    }


    /**
     * Returns false for a null path or a missing file. When a .nomedia marker is found at any
     * level, the result is whether the path lies outside the excluded folders; so a file inside
     * them with a marker returns false, and onFileAdded still adds it.
     */
    private boolean isInNoMediaFolder(String mediaPath) {

        boolean inNoMediaFolder = false;

        if (mediaPath == null) {
            return inNoMediaFolder;
        }

        try {

            File f = new File(mediaPath);

            if (f.exists() == false) {
                return inNoMediaFolder;
            }

            // walk up the folders looking for a .nomedia marker
            do {
                if (FileUtil.existsInDirectory(f, ".nomedia")) {
                    return isScannable(mediaPath);
                }
                f = f.getParentFile();
            } while (f != null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return inNoMediaFolder;
    }
    

    protected abstract boolean isSupported(String path);


    @Override
    public void onMediaScannerConnected() {

    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Called by the platform once for each scanned path, so a batch of several paths can call
        // updateCache several times; the isLoading check there avoids restarting a load that is
        // already running.
        updateCache();
    }
    
	@Override
    public void onFileEvent(int e, String fp) {
    	

    	if (!this.isSupported(fp)) {
    		return;
    	}

    	// Create, close-after-write and move-in events add the file. Move-out, delete, self-delete
    	// and self-move events update it. Every handled event is queued for the scanner, and other
    	// event codes are ignored entirely.
    	switch (e) {
	    	case FileObserver.CLOSE_WRITE:

	    		onFileAdded(fp);
	    		queueScan(fp, null);

	    		break;
	    	case FileObserver.MOVED_FROM:

	    		onFileUpdated(fp);
	    		queueScan(fp, null);

	    		break;
	    	case FileObserver.MOVED_TO:

	    		onFileAdded(fp);
	    		queueScan(fp, null);

	    		break;
	    	case FileObserver.CREATE:

	    		onFileAdded(fp);
	    		queueScan(fp, null);

	    		break;
	    	case FileObserver.DELETE:

	    		onFileUpdated(fp);
	    		queueScan(fp, null);

	    		break;
	    	case FileObserver.DELETE_SELF:

	    		onFileUpdated(fp);
	    		queueScan(fp, null);

	    		break;
	    	case FileObserver.MOVE_SELF:

	    		onFileUpdated(fp);
	    		queueScan(fp, null);

	    		break;
	    	default:
	    		break;
    	}
    }


    public void onFileAdded(String fp) {

        if (isInNoMediaFolder(fp)) {
            return;
        }

        this.config.getSource().addMedia(fp);
        this.config.getSource().save();
        // Thumbnails are refreshed only on additions, not in onFileUpdated.
        syncThumbnails();
    }


    public void onFileUpdated(String fp) {

        this.config.getSource().updateMedia(fp);
        this.config.getSource().save();

    }


    public void updateCache() {

        if (!config.getLoader().isLoading()) {
            config.getLoader().startLoad();
        }
    }


    private void queueScan(String path, String title) {

        if (MediaUtil.isValidPath(path)) {
            pendingPaths.add(path);
            // The only caller, onFileEvent, always queues a null title. These titles become the
            // MIME type array of scanFile, so the platform works out each type itself.
            pendingTitles.add(title);
            scanPending = true;
        }
    }


    public void flushScans() {

        if (!scanPending) {
            return;
        }

        // The arrays are copied and the lists cleared before scanFile, so paths queued after this
        // point wait for the next flush. Nothing is sent until something calls flushScans.
        String[] paths = new String[pendingPaths.size()];
        pendingPaths.toArray(paths);

        String[] titles = new String[pendingTitles.size()];
        pendingTitles.toArray(titles);

        pendingPaths.clear();
        pendingTitles.clear();

        MediaScannerConnection.scanFile(config.getContext(), paths, titles, this);
        scanPending = false;
    }


    private void syncThumbnails() {


        try {
            // A new thumbnail loader is created on each call instead of using the loader's own
            // field. It is given a copy of the items, so later changes to the source's list do not
            // alter the list it received.
            ThumbnailLoader thumbnailLoader = ((AbstractMediaLoader) config.getLoader()).createThumbnailLoader();


            if (thumbnailLoader != null) {

                MediaCacheSource source = (MediaCacheSource) config.getSource();

                if (source != null) {

                    List mediaList = source.getItems();

                    if (mediaList != null) {

                        if (mediaList.size() > 0) {

                            ArrayList mediaList2 = new ArrayList();
                            mediaList2.addAll(mediaList);

                            thumbnailLoader.loadThumbnails(mediaList2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
