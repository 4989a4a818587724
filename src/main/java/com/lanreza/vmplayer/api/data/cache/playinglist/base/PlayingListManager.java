package com.lanreza.vmplayer.api.data.cache.playinglist.base;

import com.lanreza.vmplayer.api.data.cache.scan.ScannedMediaSource;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.PlayingList;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.CacheFileStore;

import java.util.List;

/**
 * Source of a playing list. Its items are the media of the playing list.
 */
public abstract class PlayingListManager extends ScannedMediaSource {

    protected PlayingList playingList;

    protected PlayingListManager(DataSourceConfig config) {
        super(config);
    }

    public PlayingList getPlayingList() {
        return playingList;
    }

    public void setPlayingList(PlayingList playingList) {
        this.playingList = playingList;
    }

    public List getMediaList() {
        return playingList == null ? null : playingList.getPlayList();
    }

    @Override
    public List getItems() {
        return getMediaList();
    }

    /**
     * Writes the playing list under the name of its class, e.g. VideoPlayingList.db, which the
     * loader reads back.
     */
    @Override
    public boolean save() {
        if (playingList == null) {
            return false;
        }
        String key = playingList.getClass().getSimpleName() + ".db";
        return CacheFileStore.write(context, key, playingList);
    }

    /**
     * Saves the playing list and tells the subject's listeners.
     */
    public void notifyChanged() {
        save();
        config.getSubject().notifyChanged();
    }

    /**
     * The key of the media, which the player looks up with isKnownError after the list changed;
     * null for null media.
     */
    public String getError(MediaInfo media) {
        return media == null ? null : extractKey(media);
    }

    /**
     * True while the list still holds media with this key.
     */
    public boolean isKnownError(String key) {
        return containsPath(key);
    }
}
