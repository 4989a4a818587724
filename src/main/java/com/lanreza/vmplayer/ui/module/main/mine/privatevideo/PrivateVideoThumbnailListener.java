/*
 * Asks the fragment to refresh when the thumbnail loader reports completion, posting message 1 so
 * the refresh runs on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class PrivateVideoThumbnailListener implements ThumbnailLoader.CompletionListener {
    final PrivateVideoFragment fragment;
    PrivateVideoThumbnailListener(PrivateVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.handler.obtainMessage(1).sendToTarget();
    }
}
