/*
 * Hides the popup's playback controls when a delayed message with what 1 arrives, but only while
 * they are visible and the user is not dragging the seek bar.
 */
package com.lanreza.vmplayer.ui.module.main.online.old;

import android.os.Handler;
import android.os.Message;

class ControllerHideHandler extends Handler{
	ControllerHideHandler(PlayerControllerPopup c){
		controller = c;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(1 == msg.what && controller.isControlsVisible()
			&& !controller.isTracking())
			controller.hideControls();
	}
	
	private final PlayerControllerPopup controller;
}
