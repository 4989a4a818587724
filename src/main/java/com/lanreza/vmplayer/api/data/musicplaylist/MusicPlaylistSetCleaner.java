/*
 * Keeps the music playlist set in step with the file system for music paths only: additions are
 * ignored, and an update makes the source, cast to MusicPlaylistSetManager, drop tracks whose
 * files are gone.
 */
package com.lanreza.vmplayer.api.data.musicplaylist;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.util.MediaUtil;

public class MusicPlaylistSetCleaner extends MediaScanSubject {

    MusicPlaylistSetCleaner(DataSourceConfig config) {
        super(config);
    }

    @Override
    public void onFileAdded(String path) {}

    @Override
    public void onFileUpdated(String path) {
        // The path is not used, so every track of every playlist is rechecked.
        final MusicPlaylistSetManager dataSource = (MusicPlaylistSetManager) config.getSource();
        dataSource.removeMissingFiles();
    }

    @Override
    protected boolean isSupported(String path) {
        return MediaUtil.isMusicFile(path);
    }

}
