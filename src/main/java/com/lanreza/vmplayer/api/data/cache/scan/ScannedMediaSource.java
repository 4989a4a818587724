package com.lanreza.vmplayer.api.data.cache.scan;

import android.content.Context;

import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Source part of a data factory: holds the item list, keyed by extractKey, and persists it in save.
 */
public abstract class ScannedMediaSource {

    protected DataSourceConfig config;
    protected Context context;
    protected List items;

    protected ScannedMediaSource(DataSourceConfig config) {
        this.config = config;
        this.context = config.getContext();
    }

    public List getItems() {
        return items;
    }

    public int count() {
        List list = getItems();
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the items, saves them and tells the subject's listeners.
     */
    public void setItems(List items) {
        this.items = items;
        save();
        config.getSubject().notifyChanged();
    }

    public boolean addItem(Object item) {
        if (items == null) {
            items = new ArrayList();
        }
        return items.add(item);
    }

    public boolean removeItem(Object item) {
        List list = getItems();
        return list != null && list.remove(item);
    }

    public boolean containsPath(String path) {
        List list = getItems();
        if (path == null || list == null) {
            return false;
        }
        for (Object item : list) {
            if (path.equals(extractKey(item))) {
                return true;
            }
        }
        return false;
    }

    public String extractKey(Object item) {
        return String.valueOf(item);
    }

    public Object getItem(String key) {
        return null;
    }

    public boolean addMedia(String path) {
        return false;
    }

    /**
     * Called when a file was deleted or moved: if it is gone, its items are dropped, then the list
     * is saved and the listeners are told. True when an item was dropped.
     */
    public boolean updateMedia(String path) {
        List list = getItems();
        if (path == null || list == null || new File(path).exists()) {
            return false;
        }
        boolean removed = false;
        Iterator i = list.iterator();
        while (i.hasNext()) {
            if (path.equals(extractKey(i.next()))) {
                i.remove();
                removed = true;
            }
        }
        if (removed) {
            save();
            config.getSubject().notifyChanged();
        }
        return removed;
    }

    public boolean save() {
        return true;
    }

    public boolean loadCache() {
        return false;
    }
}
