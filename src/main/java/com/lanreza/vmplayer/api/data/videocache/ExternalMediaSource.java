package com.lanreza.vmplayer.api.data.videocache;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Data factory of the regular local videos: VideoCache loads, VideoScanCache holds them and
 * VideoPathFilter tells the listeners.
 */
public class ExternalMediaSource extends DataSourceConfig {

    private static ExternalMediaSource instance;

    /**
     * Lazily created single instance; the context passed on later calls is ignored.
     */
    public static ExternalMediaSource getInstance(Context context) {
        if (instance == null) {
            instance = new ExternalMediaSource(context);
        }
        return instance;
    }

    private ExternalMediaSource(Context context) {
        super(context);
        subject = new VideoPathFilter(this);
        loader = new VideoCache(this);
        source = new VideoScanCache(this);
    }
}
