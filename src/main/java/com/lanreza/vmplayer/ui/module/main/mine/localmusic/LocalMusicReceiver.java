package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The song and group adapters send REFRESH_MUSIC_TAB_COUNT after every reload; the tab counts are
 * then redrawn. Any other action is ignored.
 */
class LocalMusicReceiver extends BroadcastReceiver {

	final LocalMusicFragment fragment;

	LocalMusicReceiver(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.seldavo.action.REFRESH_MUSIC_TAB_COUNT".equals(intent.getAction())) {
			fragment.refreshCounts();
		}
	}
}
