package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

/**
 * Refreshes the list when thumbnail loading completes. 0x01 is the same code 1 that the handler
 * reacts to.
 */
class PlayerStateListener implements ThumbnailLoader.CompletionListener {

	final LocalVideoFragment fragment;

	PlayerStateListener(LocalVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.handler.obtainMessage(0x01).sendToTarget();
	}
}
