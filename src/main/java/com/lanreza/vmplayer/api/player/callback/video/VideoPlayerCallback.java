/*
 * Video playback callback that adds no behaviour to PlayerCallback and only passes the context to
 * the base constructor.
 */
package com.lanreza.vmplayer.api.player.callback.video;

import android.content.Context;

import com.lanreza.vmplayer.api.player.callback.PlayerCallback;

public class VideoPlayerCallback extends PlayerCallback {

	public VideoPlayerCallback(Context context) {
		super(context);
	}

}
