package com.lanreza.vmplayer.ui.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the screen and user-present broadcasts to the lock page's hooks. An outgoing call closes
 * the lock page.
 */
class ScreenStateReceiver extends BroadcastReceiver {
	final BaseScreenLockActivity activity;

	ScreenStateReceiver(BaseScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			activity.onUserPresent();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			activity.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			activity.onScreenOff();
		} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
			activity.finish();
		}
	}
}
