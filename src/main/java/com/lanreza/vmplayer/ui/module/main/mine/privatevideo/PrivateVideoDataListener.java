/*
 * Relays data-change notifications to the fragment by posting message 1 to its handler, so
 * refreshList runs on that handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class PrivateVideoDataListener implements DataChangeListener {
    final PrivateVideoFragment fragment;

    PrivateVideoDataListener(PrivateVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
