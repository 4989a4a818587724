package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

/**
 * Refreshes the list when thumbnail loading completes, through code 1, the one the handler
 * reacts to.
 */
class ThumbnailListener implements ThumbnailLoader.CompletionListener {

	final LocalVideoFragment fragment;

	ThumbnailListener(LocalVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onComplete() {
		fragment.handler.obtainMessage(1).sendToTarget();
	}
}
