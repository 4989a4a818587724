/*
 * Turns each finished thumbnail load into refresh message 1 on PlaylistDetailFragment's handler.
 * The song list then redraws through RefreshHandler, not inside the loader's callback.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class ThumbnailListener implements ThumbnailLoader.CompletionListener {

    final PlaylistDetailFragment fragment;

    ThumbnailListener(PlaylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // 1: refresh request, handled by RefreshHandler
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
