package com.lanreza.vmplayer.ui.module.main.screenlock;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the track info and cover on the UI thread, e.g. once a thumbnail has been cached.
 */
class RefreshHandler extends Handler {
	final MusicScreenLockActivity activity;

	RefreshHandler(MusicScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.refreshTrackInfo();
	}
}
