package com.lanreza.vmplayer.api.data.videocache;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.util.CollectionUtils;

/**
 * Scan filter accepting only the paths CollectionUtils classes as video files.
 */
public class VideoPathFilter extends MediaScanSubject {

    VideoPathFilter(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected boolean isSupported(String path) {
        return CollectionUtils.isVideoFile(path);
    }

}
