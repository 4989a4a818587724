package com.lanreza.vmplayer.api.player.callback.music;

import android.content.Context;

import com.lanreza.vmplayer.api.player.callback.PlayerCallback;

/**
 * Only adds a music-specific type; all behaviour comes from PlayerCallback.
 */
public class PlaybackCallback extends PlayerCallback {

	public PlaybackCallback(Context context) {
		super(context);
	}

}
