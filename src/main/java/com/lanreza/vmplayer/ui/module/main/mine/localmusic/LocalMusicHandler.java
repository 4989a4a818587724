package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.os.Handler;
import android.os.Message;

/**
 * Code 1, sent by TabCountDataListener, is the only message handled. Any other code is ignored.
 */
class LocalMusicHandler extends Handler {

    final LocalMusicFragment fragment;
    
	LocalMusicHandler(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			fragment.refreshAll();
			break;
		default:
			break;
		}
	}
}
