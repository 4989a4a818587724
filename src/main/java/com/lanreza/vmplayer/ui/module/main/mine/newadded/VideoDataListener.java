/*
 * Forwards a video store change to the fragment's videoHandler as message 1, which that handler
 * answers by calling refreshAll.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class VideoDataListener implements DataChangeListener {
	final NewAddedFragment fragment;

	VideoDataListener(NewAddedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		this.fragment.videoHandler.obtainMessage(1).sendToTarget();
	}
}
