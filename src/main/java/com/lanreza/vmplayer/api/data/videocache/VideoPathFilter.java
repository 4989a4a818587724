package com.lanreza.vmplayer.api.data.videocache;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.util.MediaUtil;

/**
 * Scan filter accepting only the paths MediaUtil classes as video files.
 */
public class VideoPathFilter extends MediaScanSubject {

    VideoPathFilter(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected boolean isSupported(String path) {
        return MediaUtil.isVideoFile(path);
    }

}
