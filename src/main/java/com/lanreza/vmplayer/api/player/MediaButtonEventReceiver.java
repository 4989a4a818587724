/*
 * Turns hardware media-button key presses into app-level broadcasts: play, pause, play/pause,
 * stop, previous and next map straight to an action, while headset-hook presses are counted for
 * one second and then reported as one, two or three clicks. The first hook press starts a
 * TimerTask, and later presses only raise the shared static count. When the task fires on the
 * timer thread it posts the count to a MediaButtonHandler, which calls sendBroadcastAction on this
 * receiver. createIntentFilter lists every action this class broadcasts so a listener can register
 * for them.
 */
package com.lanreza.vmplayer.api.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public class MediaButtonEventReceiver extends BroadcastReceiver {
	
	/**
	 * Static, so every instance shares it and the timer thread reads it; 0 means no click window
	 * is open.
	 */
	private static int clickCount;
	private Timer timer;
	private ClickTimerTask clickTask;
	private Context context = null;
	/**
	 * Built when the receiver is constructed, so its messages run on that thread's looper rather
	 * than on the timer thread.
	 */
	private Handler handler = new MediaButtonHandler(MediaButtonEventReceiver.this);
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(context==null||intent==null){
			return;
		}
		String action = intent.getAction();
		if(action!=null&&action.equals(Intent.ACTION_MEDIA_BUTTON)){
			// Kept for sendBroadcastAction, which does nothing until a media-button intent has
			// been received.
			this.context = context;
			KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			if(keyEvent!=null&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
				switch(keyEvent.getKeyCode()){
				case KeyEvent.KEYCODE_HEADSETHOOK:
					// Two presses within a second: the first sets 1 and schedules the task for
					// 1000 ms, the second sets 2, and the task then posts 2 and resets the count;
					// a fourth press cancels the window so nothing is sent.
					switch(clickCount){
					case 0:
						clickCount = 1;
						if(timer==null){
							timer = new Timer(true);
						}
						clickTask = new ClickTimerTask();
						timer.schedule(clickTask,1000);
						break;
					case 1:
						clickCount = 2;
						break;
					case 2:
						clickCount = 3;
						break;
					default:
						resetClickCount();
						break;
					}
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					sendBroadcastAction("com.seldavo.action.MEDIA_PLAY_BUTTON_CLICKED");
					break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					sendBroadcastAction("com.seldavo.action.MEDIA_PAUSE_BUTTON_CLICKED");
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					sendBroadcastAction("com.seldavo.action.MEDIA_PLAY_PAUSE_BUTTON_CLICKED");
					break;
				case KeyEvent.KEYCODE_MEDIA_STOP:
					sendBroadcastAction("com.seldavo.action.MEDIA_STOP_BUTTON_CLICKED");
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					sendBroadcastAction("com.seldavo.action.MEDIA_PREVIOUS_BUTTON_CLICKED");
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					sendBroadcastAction("com.seldavo.action.MEDIA_NEXT_BUTTON_CLICKED");
					break;
				}
			}
		}
	}

	private void resetClickCount(){
		try{
			clickCount = 0;
	        if(clickTask!=null){
	        	clickTask.cancel();
	        }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private class ClickTimerTask extends TimerTask{

		@Override
		public void run() {
			try{
				switch(clickCount){
				case 1:
					handler.sendEmptyMessage(1);
					break;
				case 2:
					handler.sendEmptyMessage(2);
					break;
				case 3:
					handler.sendEmptyMessage(3);
					break;
				}
				clickCount = 0;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	final void sendBroadcastAction(final String action){
		if(context==null||action==null){
			return;
		}
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}

	public static IntentFilter createIntentFilter(){
		IntentFilter filterMediaButtonEvent = new IntentFilter();
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_ONCE");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_TWICE");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_THRICE");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_PLAY_PAUSE_BUTTON_CLICKED");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_PLAY_BUTTON_CLICKED");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_PAUSE_BUTTON_CLICKED");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_STOP_BUTTON_CLICKED");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_PREVIOUS_BUTTON_CLICKED");
		filterMediaButtonEvent.addAction("com.seldavo.action.MEDIA_NEXT_BUTTON_CLICKED");
		return filterMediaButtonEvent;
	}
	
}
