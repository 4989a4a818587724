package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

/**
 * A completion from the loader triggers the same refresh message as a data change.
 */
class PlayerStateListener implements ThumbnailLoader.CompletionListener {
    final LocalMusicDetailFragment fragment;

    PlayerStateListener(LocalMusicDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
