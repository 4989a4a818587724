package com.lanreza.vmplayer.api.data.cache.history;

import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Subject of a play history. A new file does not change the history; a deleted or moved one is
 * dropped from it through onFileUpdated.
 */
public abstract class HistoryDataManager extends MediaScanSubject {

    protected HistoryDataManager(DataSourceConfig config) {
        super(config);
    }

    @Override
    public void onFileAdded(String path) {
    }
}
