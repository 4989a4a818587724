package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws the tab counts when a song adapter reports a reload through REFRESH_MUSIC_TAB_COUNT.
 */
class SongCountReceiver extends BroadcastReceiver {
	final NewAddedFragment fragment;

	SongCountReceiver(NewAddedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.seldavo.action.REFRESH_MUSIC_TAB_COUNT".equals(intent.getAction())) {
			this.fragment.refreshCounts();
		}
	}
}
