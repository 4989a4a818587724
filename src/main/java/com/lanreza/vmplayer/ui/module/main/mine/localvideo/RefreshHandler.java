/*
 * Handler that runs BaseVideoListFragment.refreshVideos on its own looper when it receives message
 * 1, the code that MediaChangeListener posts. Any other message is ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.os.Handler;
import android.os.Message;

/**
 * 适配器刷新
 */
class RefreshHandler extends Handler {

	final BaseVideoListFragment owner;

	RefreshHandler(BaseVideoListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			owner.refreshVideos();
			break;
		default:
			break;
		}
	}
}
