package com.lanreza.vmplayer.api.player;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

/**
 * Registered on the playing list's subject; every change of the list is checked by the controller.
 */
class PlayingListDataListener implements DataChangeListener {

	final PlaybackController controller;

	PlayingListDataListener(PlaybackController controller) {
		this.controller = controller;
	}

	@Override
	public void onDataChanged() {
		controller.onPlayingListChanged();
	}
}
