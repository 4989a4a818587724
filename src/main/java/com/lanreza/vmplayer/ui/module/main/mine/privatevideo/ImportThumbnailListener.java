/*
 * Thumbnail-load completion callback that posts message 1 to the import fragment's handler, so the
 * list reload runs on that handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class ImportThumbnailListener implements ThumbnailLoader.CompletionListener {
    final PrivateVideoImportFragment owner;

    ImportThumbnailListener(PrivateVideoImportFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onComplete() {
        this.owner.handler.obtainMessage(1).sendToTarget();
    }
}
