package com.lanreza.vmplayer.api.data.cache.music;

import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.CollectionUtils;

/**
 * Scan filter accepting only the paths CollectionUtils classes as music files.
 */
public class MusicPathFilter extends MediaScanSubject {

    MusicPathFilter(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected boolean isSupported(String path) {
        return CollectionUtils.isMusicFile(path);
    }
}
