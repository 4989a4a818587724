/*
 * Forwards change notifications from the music data subject to the fragment's handler as message
 * 1, so refreshList runs on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class LocalMusicDataListener implements DataChangeListener {
    final LocalMusicDetailFragment fragment;

    LocalMusicDataListener(LocalMusicDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
