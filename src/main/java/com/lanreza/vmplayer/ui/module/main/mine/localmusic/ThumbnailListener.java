/*
 * When the thumbnail loader reports completion, posts message 1 to the fragment's handler so
 * refreshList runs and the song list is rebound.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class ThumbnailListener implements ThumbnailLoader.CompletionListener {
    final LocalMusicDetailFragment fragment;

    ThumbnailListener(LocalMusicDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
