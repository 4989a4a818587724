/*
 * Subject of the music play history that tells its listeners of changes; isSupported answers
 * through MediaUtil.isMusicFile, and new files are ignored as in HistoryDataManager.
 */
package com.lanreza.vmplayer.api.data.cache.history.music;

import com.lanreza.vmplayer.api.data.cache.history.HistoryDataManager;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.MediaUtil;

public class MusicHistoryDataSource extends HistoryDataManager {

    MusicHistoryDataSource(DataSourceConfig config) {
        super(config);
    }

    @Override
    protected boolean isSupported(String path) {
        return MediaUtil.isMusicFile(path);
    }
}
