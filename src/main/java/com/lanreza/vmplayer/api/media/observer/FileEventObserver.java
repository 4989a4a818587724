package com.lanreza.vmplayer.api.media.observer;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches one folder and hands each event, with the absolute path it concerns, to a listener.
 */
public class FileEventObserver extends FileObserver {

    public interface MediaScanListener {
        void onFileEvent(int event, String absPath);
    }

    private String path;
    private MediaScanListener listener;

    public FileEventObserver(String path, int mask, MediaScanListener listener) {
        super(path, mask);
        this.path = path;
        this.listener = listener;
    }

    /**
     * Events about the folder itself come without a name and carry the folder's own path.
     */
    @Override
    public void onEvent(int event, String name) {
        listener.onFileEvent(event, name == null ? path : path + File.separator + name);
    }
}
