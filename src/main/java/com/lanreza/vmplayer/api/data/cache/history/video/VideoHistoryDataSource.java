/*
 * Subject of the video play history that tells its listeners of changes; isSupported answers
 * through MediaUtil.isVideoFile, and new files are ignored as in HistoryDataManager.
 */
package com.lanreza.vmplayer.api.data.cache.history.video;

import com.lanreza.vmplayer.api.data.cache.history.HistoryDataManager;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.MediaUtil;

public class VideoHistoryDataSource extends HistoryDataManager {

    VideoHistoryDataSource(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected boolean isSupported(String path) {
        return MediaUtil.isVideoFile(path);
    }
}
