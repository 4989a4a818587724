package com.lanreza.vmplayer.ui.module.main.screenlock;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

/**
 * A finished thumbnail pass asks the lock page to reload the cover from the cache.
 */
class ThumbnailCompletionListener implements ThumbnailLoader.CompletionListener {
	final MusicScreenLockActivity activity;

	ThumbnailCompletionListener(MusicScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.refreshHandler.sendEmptyMessage(1);
	}
}
