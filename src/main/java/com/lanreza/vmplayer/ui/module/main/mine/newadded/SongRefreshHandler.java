/*
 * When it gets message 1, the code SongDataListener sends, it runs the fragment's refreshAll on
 * this handler's thread; other codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import android.os.Handler;
import android.os.Message;

class SongRefreshHandler extends Handler {
	final NewAddedFragment fragment;

	SongRefreshHandler(NewAddedFragment fragment) {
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
