/*
 * Forwards music data change events to the fragment's handler as message 1, so refreshList runs on
 * the handler's thread rather than the caller's.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class MusicDataChangeListener implements DataChangeListener {
    final LocalMusicBaseFragment fragment;

    MusicDataChangeListener(LocalMusicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
