/*
 * Posts message 1 to the fragment's handler on each data change, moving the list refresh onto the
 * handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class DataObserver implements DataChangeListener {

	final LocalVideoFragment fragment;

	DataObserver(LocalVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		fragment.handler.obtainMessage(1).sendToTarget();
	}
}
