package com.lanreza.vmplayer.ui.module.main.screenlock;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (the user unlocked the device while music plays) closes the lock page.
 */
class PlaybackHandler extends Handler {
	final MusicScreenLockActivity activity;

	PlaybackHandler(MusicScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.finish();
				break;
			default:
				break;
		}
	}
}
