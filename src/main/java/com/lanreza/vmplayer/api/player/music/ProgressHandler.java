/*
 * Handler loop that broadcasts the player's position and total duration while playback stays in
 * the Play state.
 */
package com.lanreza.vmplayer.api.player.music;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanreza.vmplayer.api.player.PlayerState;

class ProgressHandler extends Handler {

	final MusicPlayer player;

	ProgressHandler(MusicPlayer musicplayer) {
		super();
		player = musicplayer;
	}

	// Broadcasts the playback position every second while playing
	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			Intent i = new Intent();
			i.setAction("com.seldavo.action.RESPONSE_MUSIC_PLAYING");
			// The current position travels in the CurrentDuration extra and the total length in
			// Duration.
			i.putExtra("CurrentDuration", player.getPosition());
			i.putExtra("Duration", player.getDuration());
			player.context.sendBroadcast(i);
			// Reposting only in the Play state means a pause or stop ends the loop; onPlay and
			// onResume in MusicPlayerListener restart it.
			if (player.getPlayerState() == PlayerState.Play) {
				player.progressHandler.sendEmptyMessageDelayed(1, 1000L);
			}
		}
	}
}
