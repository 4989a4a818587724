/*
 * Handles message 1 from PlayingListUpdateListener by calling the fragment's refreshAll on this
 * handler's thread; other message codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playinglist;

import android.os.Handler;
import android.os.Message;

class PlayingListHandler extends Handler {
	final PlayingListFragment fragment;

	PlayingListHandler(PlayingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.fragment.refreshAll();
			break;
		}
	}
}
