package com.lanreza.vmplayer.api.data.privacycache;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of the privacy videos: PrivacyVideoCache loads, PrivacyVideoScanCache holds them
 * and PrivacyVideoPathFilter tells the listeners.
 */
public class ImageMediaSource extends DataSourceConfig {

    private static ImageMediaSource instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static ImageMediaSource getInstance(Context context) {
        if (instance == null) {
            instance = new ImageMediaSource(context);
        }
        return instance;
    }

    private ImageMediaSource(Context context) {
        super(context);
        subject = new PrivacyVideoPathFilter(this);
        loader = new PrivacyVideoCache(this);
        source = new PrivacyVideoScanCache(this);
    }
}
