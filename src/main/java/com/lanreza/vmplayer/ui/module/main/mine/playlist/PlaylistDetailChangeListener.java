/*
 * Forwards playlist-data change notifications to PlaylistDetailFragment by posting message 1 to
 * its handler. The list refresh then runs through RefreshHandler, not inside the notifying call.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class PlaylistDetailChangeListener implements DataChangeListener {

    final PlaylistDetailFragment fragment;

    PlaylistDetailChangeListener(PlaylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        // 1: refresh request, handled by RefreshHandler
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
