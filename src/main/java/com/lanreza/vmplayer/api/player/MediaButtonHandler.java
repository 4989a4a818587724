/*
 * Runs on the looper it was created on and turns the click count posted by the receiver's timer
 * task into the matching headset-hook broadcast; other what values are ignored.
 */
package com.lanreza.vmplayer.api.player;

import android.os.Handler;
import android.os.Message;

class MediaButtonHandler extends Handler {

	final MediaButtonEventReceiver receiver;
	
	MediaButtonHandler(final MediaButtonEventReceiver receiver){
		this.receiver = receiver;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			receiver.sendBroadcastAction("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_ONCE");
			break;
		case 2:
			receiver.sendBroadcastAction("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_TWICE");
			break;
		case 3:
			receiver.sendBroadcastAction("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_THRICE");
			break;
		}
	}

}
