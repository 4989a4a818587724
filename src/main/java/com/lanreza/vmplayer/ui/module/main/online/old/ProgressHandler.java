/*
 * Drives a once-a-second playback report for YouTubePlayerActivity: each message 2 reports the
 * state and re-posts itself through the activity's handler. The loop stops once the player is
 * null, released or no longer playing.
 */
package com.lanreza.vmplayer.ui.module.main.online.old;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler{
	ProgressHandler(YouTubePlayerActivity a){
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(2 == msg.what &&
				null != activity.player && !activity.released
				&& activity.player.isPlaying()){
			activity.reportPlaybackState();
			activity.handler.sendEmptyMessageDelayed(2, 1000);
		}
	}
	
	private final YouTubePlayerActivity activity;
}
