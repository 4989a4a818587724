/*
 * Shared base of the playing-list subjects that adds nothing to MediaScanSubject;
 * MusicPlayingListStore chooses which file events it reacts to.
 */
package com.lanreza.vmplayer.api.data.cache.playinglist.base;

import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

/**
 * Subject of a playing list.
 */
public abstract class PlayingListStore extends MediaScanSubject {

    protected PlayingListStore(DataSourceConfig config) {
        super(config);
    }
}
