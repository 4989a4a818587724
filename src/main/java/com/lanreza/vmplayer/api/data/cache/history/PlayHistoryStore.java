package com.lanreza.vmplayer.api.data.cache.history;

import com.lanreza.vmplayer.api.data.cache.scan.ScannedMediaSource;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistorySet;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.util.CacheFileStore;

import java.util.List;

/**
 * Holds a play history, newest entry first, keyed by media path, and writes it under getCacheKey.
 * Every change is saved and announced through the factory's subject.
 */
public abstract class PlayHistoryStore extends ScannedMediaSource {

    protected MediaPlayHistorySet historySet;

    protected PlayHistoryStore(DataSourceConfig config) {
        super(config);
    }

    protected abstract String getCacheKey();

    public MediaPlayHistorySet getHistorySet() {
        return historySet;
    }

    /**
     * Takes the set read by the loader.
     */
    public void setHistorySet(MediaPlayHistorySet historySet) {
        this.historySet = historySet;
        config.getSubject().notifyChanged();
    }

    @Override
    public List getItems() {
        return historySet == null ? null : historySet.getMediaPlayHistoryList();
    }

    @Override
    public String extractKey(Object item) {
        MediaInfo info = item == null ? null : ((MediaPlayHistory) item).getMediaInfo();
        return info == null ? null : info.getMediaPath();
    }

    public MediaPlayHistory findHistory(String path) {
        List list = getItems();
        if (path == null || list == null) {
            return null;
        }
        for (Object item : list) {
            if (path.equals(extractKey(item))) {
                return (MediaPlayHistory) item;
            }
        }
        return null;
    }

    /**
     * Puts the entry first, in place of any older entry for the same path. Nothing is recorded
     * before the history has been loaded.
     */
    public void addHistory(MediaPlayHistory history) {
        List list = getItems();
        if (history == null || list == null) {
            return;
        }
        MediaPlayHistory old = findHistory(extractKey(history));
        if (old != null) {
            list.remove(old);
        }
        list.add(0, history);
        save();
        config.getSubject().notifyChanged();
    }

    public void removeHistory(MediaPlayHistory history) {
        if (removeItem(history)) {
            save();
            config.getSubject().notifyChanged();
        }
    }

    public void clearHistory() {
        List list = getItems();
        if (list != null) {
            list.clear();
            save();
            config.getSubject().notifyChanged();
        }
    }

    /**
     * Records on the entry of that path whether it was prepared for playing.
     */
    public void setPlayed(String path, boolean played) {
        MediaPlayHistory history = findHistory(path);
        if (history != null) {
            history.setIsPlayPreparedSuccess(played);
            save();
            config.getSubject().notifyChanged();
        }
    }

    /**
     * Records on the entry of that path whether playing it failed.
     */
    public void setFailed(String path, boolean failed) {
        MediaPlayHistory history = findHistory(path);
        if (history != null) {
            history.setIsPlayError(failed);
            save();
            config.getSubject().notifyChanged();
        }
    }

    /**
     * Nothing is written before the history has been loaded, so the stored one is not replaced.
     */
    @Override
    public boolean save() {
        return historySet != null && CacheFileStore.write(context, getCacheKey(), historySet);
    }
}
