/*
 * Called when the music thumbnail loader finishes; posts message 1 to MineFragment's handler so
 * counts reload and the playlist grid redraws its covers.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class MineThumbnailListener implements ThumbnailLoader.CompletionListener {

    final MineFragment fragment;

    MineThumbnailListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.refreshHandler.obtainMessage(1).sendToTarget();
    }
}
