/*
 * Data-source listener for BaseVideoListFragment that does no list work on the calling thread.
 * Each change posts message 1 to the fragment's refreshHandler, which then refreshes the list.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

/**
 * 数据变化监听器
 */
class MediaChangeListener implements DataChangeListener {

	final BaseVideoListFragment owner;

	MediaChangeListener(BaseVideoListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onDataChanged() {
		owner.refreshHandler.obtainMessage(1)
				.sendToTarget();
	}

}
