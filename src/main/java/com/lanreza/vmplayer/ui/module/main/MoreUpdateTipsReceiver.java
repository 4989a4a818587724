package com.lanreza.vmplayer.ui.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the More screen's update dot when a new version is announced.
 */
class MoreUpdateTipsReceiver extends BroadcastReceiver {

	final MoreFragment fragment;

	MoreUpdateTipsReceiver(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.seldavo.action.RESPONSE_SHOW_APP_NEW_UPDATE_TIPS".equals(intent.getAction())) {
			fragment.refreshUpdateDot();
		}
	}
}
