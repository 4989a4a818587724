/*
 * Turns a playing-list store change into message 1 on the fragment's handler, so the refresh runs
 * on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playinglist;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class PlayingListUpdateListener implements DataChangeListener {
	final PlayingListFragment fragment;

	PlayingListUpdateListener(PlayingListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		this.fragment.handler.obtainMessage(1).sendToTarget();
	}
}
