/*
 * Searcher over the items of ExternalMediaSource that matches each video by a case-insensitive
 * substring of its display name.
 */
package com.lanreza.vmplayer.api.data.search;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;

import java.util.List;

public class VideoSearcher extends MediaSearcher {

    public VideoSearcher(Context context) {
        super(context);
    }

    @Override
    protected boolean matchesName(MediaInfo info, String key) {

        // The cast makes the call resolve to the VideoInfo overload below instead of recursing.
        // Items that are not VideoInfo throw ClassCastException.
        return matchesName((VideoInfo) info, key);

    }

    @Override
    protected List listCachedMedia() {
        return ExternalMediaSource.getInstance(context).getSource()
                .getItems();
    }

    protected boolean matchesName(VideoInfo videoInfo, String key) {
        boolean result = false;
        if (videoInfo != null && key != null) {
            try {
                if (videoInfo.getDisplayName() != null) {
                    // For example, "Beach Trip" matches the key "TRIP". An empty key matches any
                    // named video, and a null name or null key gives false.
                    result = videoInfo.getDisplayName().toLowerCase().contains(key.toLowerCase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
