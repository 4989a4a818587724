package com.lanreza.vmplayer.api.data.privacycache;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.util.MediaUtil;

/**
 * Scan filter that accepts only the paths MediaUtil classes as privacy video files.
 */
public class PrivacyVideoPathFilter extends MediaScanSubject {

    PrivacyVideoPathFilter(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected boolean isSupported(String path) {
        return MediaUtil.isPrivacyVideoFile(path);
    }

}
