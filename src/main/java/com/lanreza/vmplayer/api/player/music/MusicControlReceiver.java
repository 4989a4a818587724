package com.lanreza.vmplayer.api.player.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives broadcast intents that control music playback.
 */
class MusicControlReceiver extends BroadcastReceiver {
	/**
	 * The service whose playerController receives every command.
	 */
	final MusicPlayerService service;

	MusicControlReceiver(MusicPlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equals("com.seldavo.action.REQUEST_MUSIC_PLAY")) {
			// play the current item again when stopped
			service.playerController.playAt(service.playerController.getPlayingIndex());
		} else if (action
				.equals("com.seldavo.action.REQUEST_MUSIC_PAUSE")) {
			// pause player
			service.playerController.pause();
		} else if (action
				.equals("com.seldavo.action.REQUEST_MUSIC_RESUME")) {
			// resume player
			service.playerController.resume();
		} else if (action
				.equals("com.seldavo.action.REQUEST_MUSIC_PLAY_PREVIOUS")) {
			// play previous
			service.playerController.playPrevious();
		} else if (action
				.equals("com.seldavo.action.REQUEST_MUSIC_PLAY_NEXT")) {
			// play next
			service.playerController.skipToNext();
		} else if (action.equals("com.seldavo.action.REQUEST_MUSIC_STOP")) {
			// stop player and server
			service.playerController.stop();
			// Passing true also removes the service's foreground notification.
			service.stopForeground(true);
		}
	}
}
