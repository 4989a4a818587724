/*
 * Turns playback-engine callbacks into broadcasts from the shared VideoPlayer, which installs this
 * object as its engine's listener. When the engine uses a detached surface, play, pause and resume
 * also refresh the UI notification with the current media. Play and resume post message 1 to the
 * player's handler to start the progress loop. Completion moves on to the next item. Errors cancel
 * the UI, stop, abort and release the player, and may broadcast a request for the Vitamio download
 * dialog.
 */
package com.lanreza.vmplayer.api.player.video;

import com.lanreza.vmplayer.api.player.PlayerListener;
import com.lanreza.vmplayer.api.player.video.kernel.VideoKernel;
import com.lanreza.vmplayer.api.player.video.kernel.vitamio.VitamioManager;

class PlayerEventListener implements PlayerListener {
	final VideoPlayer player;
	
	PlayerEventListener(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void onPrepareStart() {
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREPARE_START");
	}

	@Override
	public void onPlay() {
		if (((VideoMediaPlayer) player.engine).isDetachSurface()) {
			player.uiListener.show(player.engine.getCurrentMedia());
		}
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_PLAY");
		// ProgressHandler handles message 1: it broadcasts the progress and posts itself again
		// every second while the state is Play.
		player.handler.sendEmptyMessage(1);
	}

	@Override
	public void onPause() {
		if (((VideoMediaPlayer) player.engine).isDetachSurface()) {
			player.uiListener.show(player.engine.getCurrentMedia());
		}
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_PAUSE");
	}

	@Override
	public void onResume() {
		if (((VideoMediaPlayer) player.engine).isDetachSurface()) {
			player.uiListener.show(player.engine.getCurrentMedia());
		}
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_RESUME");
		player.handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onSeek(int currentPosition) {
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_SEEK");
	}

	@Override
	public void onStop() {
		player.uiListener.cancel();
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_STOP");
	}

	@Override
	public void onPrepareFinish() {
		// With a detached surface the engine is started as soon as it is prepared. Otherwise only
		// the prepare-finish broadcast is sent, and the engine is not started here.
		if (((VideoMediaPlayer) player.engine).isDetachSurface())
		{
			player.engine.startPrepared();
		}
		else
		{
			player.sendAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREPARE_FINISH");
		}
	}

	@Override
	public void onComplete() {
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_COMPLETE");
		// VideoPlayer.playNext also broadcasts the jump action, so each completion sends COMPLETE
		// and then PLAY_JUMP.
		player.playNext();
	}

	@Override
	public void onError() {
		player.uiListener.cancel();
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_ERROR");
		// After the error broadcast, the player is stopped, aborted and released in this order.
		player.stop();
		player.abort();
		player.release();
		
		// 系统内核出错且Vitamio尚未就绪时，提示下载Vitamio
		if(((VideoMediaPlayer) player.engine).getKernelType() == VideoKernel.VideoKernelType.System){
			if(!VitamioManager.getInstance().isInitialized() && !VitamioManager.getInstance().isDownloading() && !VitamioManager.getInstance().isInstalling())
			{
				player.sendAction("com.seldavo.action.RESPONSE_SHOW_VITAMIO_DOWNLOAD_DIALOG");
			}
		}
	}

	@Override
	public void onReset() {
		player.sendAction("com.seldavo.action.RESPONSE_VIDEO_RESET");
	}

	@Override
	public void onRelease() {
		{
			// Release cancels the UI and stops the player service before it broadcasts.
			player.uiListener.cancel();
			player.stopPlayerService();
			player.sendAction("com.seldavo.action.RESPONSE_VIDEO_RELEASE");
		}
	}

}
