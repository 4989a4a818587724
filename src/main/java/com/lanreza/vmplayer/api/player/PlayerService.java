/*
 * Base service that owns a PlaybackController and wires system and app events to it. onCreate
 * builds the controller and system managers, then registers the phone-state listener, a
 * system-event receiver, a receiver for the media-button actions broadcast by
 * MediaButtonEventReceiver, the media-button component and a sleep-timer receiver; onDestroy
 * undoes each of these registrations. Subclasses supply the controller, the media-button component
 * and the pause and lock-screen behaviour. The receivers are built with a reference to this
 * service.
 */
package com.lanreza.vmplayer.api.player;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public abstract class PlayerService extends Service{

	public PlaybackController playerController;
	protected AudioManager audioManager;
	protected TelephonyManager telephonyManager;
	protected KeyguardManager keyguardManager;
	protected KeyguardManager.KeyguardLock keyguardLock;
	protected ComponentName mediaButtonComponent;
	/**
	 * Set when a focus loss pauses active playback, so that a later gain resumes only what the
	 * loss interrupted.
	 */
	protected boolean wasPlayingBeforePause = false;
	protected String keyguardTag = "PlayerService";

	protected void initPlayer(){}
	protected void releasePlayer(){}
	protected void updateNotification(){}
	protected void stopPlayback(){}
    abstract protected ComponentName createMediaButtonComponent();
	abstract protected PlaybackController createPlayerController();
	protected void setupNotification(){}
	protected void onPlaybackStateChanged(){}
	// Called by SystemEventReceiver on noisy audio or headset unplug, and on screen off.
	abstract protected void pausePlayback();
	abstract protected void showLockScreen();

	/**
	 * Example: playing when focus is lost pauses it and sets the flag, and regaining focus resumes
	 * it; if playback was already paused by then, the flag is false and a gain leaves it paused.
	 */
	protected void handlePlaybackFocus(boolean gainFocus){
		if(playerController!=null){
			if(gainFocus){
				if(wasPlayingBeforePause){
					playerController.resume();
				}
			}else{
				if(playerController.getPlayerState()==PlayerState.Play){
					playerController.pause();
					wasPlayingBeforePause = true;
				}else{
					wasPlayingBeforePause = false;
				}
			}
		}
	}
	
	/**
	 * Needs playerController set, so it is only usable after onCreate; when neither playing nor
	 * paused it starts the item at the current index.
	 */
	void togglePlayback(){
		if(playerController.isPlaying()){
			playerController.pause();
		}else if(playerController.isPaused()){
			playerController.resume();
		}else{
			playerController.playAt(playerController.getPlayingIndex());
		}
	}
	
	protected BroadcastReceiver systemEventReceiver = new SystemEventReceiver(PlayerService.this);
	protected PhoneStateListener phoneStateListener = new PhoneCallListener(PlayerService.this);
	private BroadcastReceiver mediaButtonReceiver = new MediaButtonReceiver(PlayerService.this);
	private BroadcastReceiver sleepTimerReceiver = new SleepTimerReceiver(PlayerService.this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		playerController = createPlayerController();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must be set before registerReceivers, which registers this component with the audio
        // manager.
        mediaButtonComponent = createMediaButtonComponent();
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(keyguardTag);
		registerReceivers();
	}

    private void registerReceivers(){
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        IntentFilter filterSystemEvent = new IntentFilter();
        filterSystemEvent.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filterSystemEvent.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filterSystemEvent.addAction(Intent.ACTION_HEADSET_PLUG);
        filterSystemEvent.addAction(Intent.ACTION_USER_PRESENT);
        filterSystemEvent.addAction(Intent.ACTION_SCREEN_ON);
        filterSystemEvent.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(systemEventReceiver,filterSystemEvent);
        IntentFilter filterMediaButtonEvent = MediaButtonEventReceiver.createIntentFilter();
        registerReceiver(mediaButtonReceiver,filterMediaButtonEvent);
        // Routes hardware media-button events to the component from createMediaButtonComponent;
        // onDestroy unregisters the same component.
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
        IntentFilter filterSleepTimerExitEvent = new IntentFilter();
        filterSleepTimerExitEvent.addAction("com.seldavo.action.SLEEP_TIMER_AUTO_EXIT_APP");
        registerReceiver(sleepTimerReceiver,filterSleepTimerExitEvent);
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each registration from registerReceivers is undone here; unregisterReceiver throws for a
		// receiver that was never registered, so this relies on onCreate having completed.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(systemEventReceiver);
		unregisterReceiver(mediaButtonReceiver);
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
		unregisterReceiver(sleepTimerReceiver);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		playerController.refreshUi();
	}
}
