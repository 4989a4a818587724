package com.lanreza.vmplayer.api.data.base;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subject part of a data factory: holds the listeners told about changes of the factory's source.
 */
public abstract class BaseDataSubject {

    protected DataSourceConfig config;
    private List listeners = new CopyOnWriteArrayList();

    protected BaseDataSubject(DataSourceConfig config) {
        this.config = config;
    }

    /**
     * False for null or for a listener already added.
     */
    public boolean addListener(DataChangeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public boolean removeListener(DataChangeListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Calls every listener on the caller's thread.
     */
    public void notifyChanged() {
        for (Object listener : listeners) {
            ((DataChangeListener) listener).onDataChanged();
        }
    }
}
