/*
 * Reacts to a finished thumbnail load by posting message 1 to the fragment's handler, which then
 * refreshes the list on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class MusicThumbnailListener implements ThumbnailLoader.CompletionListener {
    final LocalMusicBaseFragment fragment;

    MusicThumbnailListener(LocalMusicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
