package com.lanreza.vmplayer.api.data.listener;

/**
 * Told by a data subject that its data has changed. It may be called on any thread.
 */
public interface DataChangeListener {

    void onDataChanged();
}
