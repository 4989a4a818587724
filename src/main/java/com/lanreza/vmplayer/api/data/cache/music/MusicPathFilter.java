package com.lanreza.vmplayer.api.data.cache.music;

import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.MediaUtil;

/**
 * Scan filter accepting only the paths MediaUtil classes as music files.
 */
public class MusicPathFilter extends MediaScanSubject {

    MusicPathFilter(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected boolean isSupported(String path) {
        return MediaUtil.isMusicFile(path);
    }
}
