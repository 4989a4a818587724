package com.lanreza.vmplayer.api.player.callback;

import android.content.Context;

/**
 * Playback callback held by a PlaybackController.
 */
public class PlayerCallback {

	protected Context context;

	public PlayerCallback(Context context) {
		this.context = context;
	}

}
