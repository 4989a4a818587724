/*
 * Holds the scanned local songs for MusicDataManager, keyed by each song's data path and cached as
 * MusicScanCache.db; the list handling comes from MediaCacheSource.
 */
package com.lanreza.vmplayer.api.data.cache.music;

import com.lanreza.vmplayer.api.data.cache.scan.MediaCacheSource;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.player.music.LocalMusicScanner;

public class MusicDataSource extends MediaCacheSource<MusicInfo> {

    protected MusicDataSource(DataSourceConfig config) {
        super(config);
        // Set after the base constructor, which therefore cannot reach the scanner.
        scanner = LocalMusicScanner.getInstance(context);
    }

    @Override
    protected String getCacheKey() {
        // Differs from the video cache keys, so the caches never share a file.
        return "MusicScanCache.db";
    }

    @Override
    public String keyOf(MusicInfo object) {
        // A null song gives a null key instead of throwing.
        return object == null ? null : object.getData();
    }
}
