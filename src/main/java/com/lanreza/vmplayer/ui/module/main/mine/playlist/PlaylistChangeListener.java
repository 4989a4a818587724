/*
 * Relays data changes by sending message 1 to the fragment's handler, where PlaylistHandler runs
 * refreshEmptyState on the handler's looper thread instead of the notifying thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class PlaylistChangeListener implements DataChangeListener {
    final PlaylistFragment fragment;

    PlaylistChangeListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
