/*
 * Forwards a music store change to the fragment's songHandler as message 1, which that handler
 * answers by calling refreshAll.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class SongDataListener implements DataChangeListener {
	final NewAddedFragment fragment;

	SongDataListener(NewAddedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		this.fragment.songHandler.obtainMessage(1).sendToTarget();
	}
}
