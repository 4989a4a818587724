package com.lanreza.vmplayer.api.data.privacycache;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of the privacy videos: PrivacyVideoCache loads, PrivacyVideoScanCache holds them
 * and PrivacyVideoPathFilter tells the listeners.
 */
public class PrivacyVideoDataManager extends DataSourceConfig {

    private static PrivacyVideoDataManager instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static PrivacyVideoDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyVideoDataManager(context);
        }
        return instance;
    }

    private PrivacyVideoDataManager(Context context) {
        super(context);
        subject = new PrivacyVideoPathFilter(this);
        loader = new PrivacyVideoCache(this);
        source = new PrivacyVideoScanCache(this);
    }
}
