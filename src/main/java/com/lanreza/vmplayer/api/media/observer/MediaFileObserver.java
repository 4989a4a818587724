package com.lanreza.vmplayer.api.media.observer;

import android.content.Context;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the storage folders, and every folder below them, while it has listeners, and hands
 * each file event to them on the main thread. Once no event has come for FLUSH_DELAY ms, the
 * media scans the subjects queued are sent. The folders are walked on a worker thread.
 */
public class MediaFileObserver implements FileEventObserver.MediaScanListener {

    private static final int EVENTS = FileObserver.CREATE | FileObserver.CLOSE_WRITE
            | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.DELETE
            | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;
    private static final long FLUSH_DELAY = 1000;

    private static MediaFileObserver instance;

    private List listeners = new CopyOnWriteArrayList();
    private Map observers = new HashMap();
    private Handler handler;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Runnable startTask = new Runnable() {
        @Override
        public void run() {
            watch(StorageUtil.getInternalStoragePath());
            watch(StorageUtil.getExternalStoragePath());
        }
    };

    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            for (Object observer : observers.values()) {
                ((FileEventObserver) observer).stopWatching();
            }
            observers.clear();
        }
    };

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            for (Object listener : listeners) {
                if (listener instanceof MediaScanSubject) {
                    ((MediaScanSubject) listener).flushScans();
                }
            }
        }
    };

    /**
     * The storage folders do not depend on the context; only the first call creates the instance.
     */
    public static MediaFileObserver getInstance(Context context) {
        if (instance == null) {
            instance = new MediaFileObserver();
        }
        return instance;
    }

    private MediaFileObserver() {
        HandlerThread thread = new HandlerThread("MediaFileObserver");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * The first listener starts the watching. False for null or for a listener already added.
     */
    public boolean addListener(FileEventObserver.MediaScanListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            handler.post(startTask);
        }
        return true;
    }

    /**
     * Removing the last listener stops the watching.
     */
    public boolean removeListener(FileEventObserver.MediaScanListener listener) {
        boolean removed = listeners.remove(listener);
        if (removed && listeners.isEmpty()) {
            handler.post(stopTask);
        }
        return removed;
    }

    /**
     * Watches the folder and, recursively, its sub-folders, leaving out hidden ones.
     */
    private void watch(String path) {
        if (path == null || observers.containsKey(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.isDirectory() || dir.getName().startsWith(".")) {
            return;
        }
        FileEventObserver observer = new FileEventObserver(path, EVENTS, this);
        observer.startWatching();
        observers.put(path, observer);

        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    watch(child.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Called by the folder observers. The extra flag bits of the raw event (such as the one for
     * folders) are masked off before the listeners see it.
     */
    @Override
    public void onFileEvent(int event, final String absPath) {
        final int e = event & FileObserver.ALL_EVENTS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateWatch(e, absPath);
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(e, absPath);
            }
        });
    }

    /**
     * New folders are watched as well, and the files that came into them before the watch began
     * are announced; a folder that is gone is no longer watched.
     */
    private void updateWatch(int event, String path) {
        if (listeners.isEmpty()) {
            return;
        }
        if (event == FileObserver.CREATE || event == FileObserver.MOVED_TO) {
            if (!observers.containsKey(path)) {
                watch(path);
                announceFiles(path);
            }
        } else if (event == FileObserver.DELETE_SELF || event == FileObserver.MOVE_SELF) {
            FileEventObserver observer = (FileEventObserver) observers.remove(path);
            if (observer != null) {
                observer.stopWatching();
            }
        }
    }

    private void announceFiles(String path) {
        File[] children = observers.containsKey(path) ? new File(path).listFiles() : null;
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    announceFiles(child.getAbsolutePath());
                } else {
                    onFileEvent(FileObserver.CLOSE_WRITE, child.getAbsolutePath());
                }
            }
        }
    }

    private void dispatch(int event, String path) {
        for (Object listener : listeners) {
            ((FileEventObserver.MediaScanListener) listener).onFileEvent(event, path);
        }

        mainHandler.removeCallbacks(flushTask);
        mainHandler.postDelayed(flushTask, FLUSH_DELAY);
    }
}
