/*
 * Finds cached music whose display name contains a key, ignoring case; MediaSearcher.search walks
 * the list from listCachedMedia and keeps each item the MusicInfo overload accepts.
 */
package com.lanreza.vmplayer.api.data.search;

import android.content.Context;

import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;

import java.util.List;

public class MusicSearcher extends MediaSearcher {

    public MusicSearcher(Context context) {
        super(context);
    }

    @Override
    protected boolean matchesName(MediaInfo info, String key) {
        // The cast selects the MusicInfo overload; a null item stays null there and gives false.
        return matchesName((MusicInfo) info, key);
    }

    @Override
    protected List listCachedMedia() {
        // Read from the music factory on every search; a null list makes search return empty.
        return MusicDataManager.getInstance(context).getSource().getItems();
    }

    /**
     * Case-insensitive substring match on the display name. A null info, key or name yields false,
     * and any exception counts as no match.
     */
    protected boolean matchesName(MusicInfo musicInfo, String key) {
        boolean result = false;
        if (musicInfo != null && key != null) {
            try {
                if (musicInfo.getDisplayName() != null) {
                    // For example, "My Song.mp3" with key "SONG" matches; an empty key matches
                    // every non-null name.
                    result = musicInfo.getDisplayName().toLowerCase().contains(key.toLowerCase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
