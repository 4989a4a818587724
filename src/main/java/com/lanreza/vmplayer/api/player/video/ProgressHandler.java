/*
 * Runs the progress loop for VideoPlayer. Message 1 broadcasts the current position and duration
 * as extras. While the state is Play, it refreshes the detached-surface notification and posts
 * itself again one second later.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanreza.vmplayer.api.player.PlayerState;

class ProgressHandler extends Handler {
	
	final VideoPlayer player;
	
	ProgressHandler(VideoPlayer player) {
        this.player = player;
    }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 每1秒更新一次播放进度
			Intent intent = new Intent();
			intent.setAction("com.seldavo.action.RESPONSE_VIDEO_PLAYING");
			intent.putExtra("CurrentDuration", player.getPosition());
			intent.putExtra("Duration", player.getDuration());
			player.context.sendBroadcast(intent);
			
			if (player.getPlayerState() == PlayerState.Play) {
				if (((VideoMediaPlayer)player.engine).isDetachSurface()) {
					player.uiListener.show(player.engine.getCurrentMedia());
				}
				// Once the state leaves Play, no message is posted again, so the loop ends until
				// onPlay or onResume sends message 1.
				player.handler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		}
	}
}
