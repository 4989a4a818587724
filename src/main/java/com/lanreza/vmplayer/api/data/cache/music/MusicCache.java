/*
 * Gives the loading logic of AbstractMediaLoader its music scanner and thumbnail loader;
 * MusicDataManager creates it as its loader.
 */
package com.lanreza.vmplayer.api.data.cache.music;

import com.lanreza.vmplayer.api.data.cache.scan.AbstractMediaLoader;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.LocalMusicScanner;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;

/**
 * Loader for local music. It pairs LocalMusicScanner with MusicThumbnailLoader for album art.
 */
public class MusicCache extends AbstractMediaLoader {

    protected MusicCache(DataSourceConfig config) {
        super(config);
        // Set after super returns, so the base constructor cannot use the scanner yet.
        scanner = LocalMusicScanner.getInstance(context);
    }

    @Override
    public ThumbnailLoader createThumbnailLoader() {
        return MusicThumbnailLoader.getInstance(context);
    }
}
