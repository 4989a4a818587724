package com.lanreza.vmplayer.api.player;

import android.content.Context;

import java.io.IOException;

/**
 * Base of the playback kernels: the calls a player engine makes on the underlying media player.
 */
public abstract class BasePlayer {

	protected Context context;

	public BasePlayer(Context context) {
		this.context = context;
	}

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract boolean isPlaying();

	public abstract void pause();

	public abstract void prepareAsync();

	public abstract void release();

	public abstract void reset();

	public abstract void seekTo(int position);

	public abstract void setDataSource(String path) throws IOException;

	public abstract void start();

	public abstract void stop();
}
