package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

/**
 * Listens for a finished thumbnail pass.
 */
class PlaylistImportThumbnailListener implements ThumbnailLoader.CompletionListener {
    // 播放列表导入fragment
    final PlaylistImportFragment fragment;
    
    PlaylistImportThumbnailListener(PlaylistImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // A finished thumbnail pass refreshes the list the same way a data change does, through
        // MSG_SHOW_LIST.
        fragment.handler.obtainMessage(PlaylistImportHandler.MSG_SHOW_LIST).sendToTarget();
    }
}
