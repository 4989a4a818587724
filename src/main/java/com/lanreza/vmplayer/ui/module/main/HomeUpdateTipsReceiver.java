package com.lanreza.vmplayer.ui.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the home screen's update dot when a new version is announced.
 */
class HomeUpdateTipsReceiver extends BroadcastReceiver {

	final HomeFragment fragment;

	HomeUpdateTipsReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.seldavo.action.RESPONSE_SHOW_APP_NEW_UPDATE_TIPS".equals(intent.getAction())) {
			fragment.refreshUpdateDot();
		}
	}
}
