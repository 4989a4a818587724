/*
 * Forwards each data change notification as message 1 to the fragment's handler, which then runs
 * refreshAll on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class TabCountDataListener implements DataChangeListener {

    final LocalMusicFragment fragment;
    
	TabCountDataListener(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDataChanged() {
		fragment.handler.obtainMessage(1).sendToTarget();
	}
}
