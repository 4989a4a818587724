/*
 * Cached collection of privacy videos scanned by PrivacyVideoLoader, keyed per item by data path.
 * It also wraps FileTitleUtil's privacy-video import and export with analytics events. Each call
 * logs an attempt, then logs a success or failure event that follows the boolean FileTitleUtil
 * returns.
 */
package com.lanreza.vmplayer.api.data.privacycache;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.data.cache.scan.MediaCacheSource;
import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video2.PrivacyVideoLoader;
import com.lanreza.vmplayer.api.util.FileTitleUtil;
import com.lanreza.vmplayer.util.Analytics;

public class PrivacyVideoScanCache extends MediaCacheSource<PrivacyVideoInfo> {

    protected PrivacyVideoScanCache(DataSourceConfig config) {
        super(config);
        scanner = PrivacyVideoLoader.getInstance(context);
    }

    @Override
    protected String getCacheKey() {
        // Differs from the key VideoScanCache returns.
        return "PrivacyVideoScanCache.db";
    }

    @Override
    public String keyOf(PrivacyVideoInfo object) {
        // Items with the same data path get the same key; a null item maps to a null key.
        return object == null ? null : object.getData();
    }

    public boolean importVideo(VideoInfo videoInfo) {
        boolean result = false;
        // Null input returns false and logs nothing.
        if (videoInfo != null) {
            Analytics.getInstance().logEvent("mine_privacy_video_import");
            result = FileTitleUtil.importPrivacyVideo(videoInfo);
            if (result) {
                Analytics.getInstance().logEvent("mine_privacy_video_import_success");
            } else {
                Analytics.getInstance().logEvent("mine_privacy_video_import_fail");
            }
        }
        return result;
    }

    public boolean exportVideo(PrivacyVideoInfo videoInfo) {
        boolean result = false;
        if (videoInfo != null) {
            Analytics.getInstance().logEvent("mine_privacy_video_export");
            // Export mirrors import: one attempt event, then a success or failure event according
            // to the result.
            result = FileTitleUtil.exportPrivacyVideo(videoInfo);
            if (result) {
                Analytics.getInstance().logEvent("mine_privacy_video_export_success");
            } else {
                Analytics.getInstance().logEvent("mine_privacy_video_export_fail");
            }
        }
        return result;
    }
}
