/*
 * Turns every data-change callback from the registered music repository into an MSG_SHOW_LIST
 * message on the fragment's handler, so the list is refreshed on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

/**
 * 播放列表变更监听器
 */
class PlaylistImportChangeListener implements DataChangeListener {

    // 播放列表导入fragment
    final PlaylistImportFragment fragment;
    
    PlaylistImportChangeListener(PlaylistImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.handler.obtainMessage(PlaylistImportHandler.MSG_SHOW_LIST).sendToTarget();
    }
}
