/*
 * Forwards data-change callbacks from the media, history and playlist sources to MineFragment's
 * handler as message 1, which runs refreshCounts on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class MineDataChangeListener implements DataChangeListener {
    final MineFragment fragment;

    MineDataChangeListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.refreshHandler.obtainMessage(1).sendToTarget();
    }
}
