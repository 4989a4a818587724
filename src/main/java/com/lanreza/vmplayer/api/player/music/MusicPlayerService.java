/*
 * Background service that hosts the shared MusicPlayer as its controller. It listens for music
 * request broadcasts through a MusicControlReceiver that is registered in onCreate and
 * unregistered in onDestroy. Each start command tries to move the service into the foreground with
 * the notification held by the player's UI listener, and returns START_STICKY. showLockScreen
 * opens MusicScreenLockActivity and pausePlayback pauses, each only while something is playing.
 * Several PlayerService hooks are left empty here.
 */
package com.lanreza.vmplayer.api.player.music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lanreza.vmplayer.api.player.MediaButtonEventReceiver;
import com.lanreza.vmplayer.api.player.PlaybackController;
import com.lanreza.vmplayer.api.player.PlayerService;
import com.lanreza.vmplayer.ui.module.main.screenlock.MusicScreenLockActivity;

public class MusicPlayerService extends PlayerService {

	private BroadcastReceiver commandReceiver = new MusicControlReceiver(this);

	public MusicPlayerService() {
		// Sets the base class's keyguardTag at construction, before onCreate runs.
		keyguardTag = "MusicPlayerService";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seldavo.action.REQUEST_MUSIC_PLAY");
		filter.addAction("com.seldavo.action.REQUEST_MUSIC_PAUSE");
		filter.addAction("com.seldavo.action.REQUEST_MUSIC_RESUME");
		filter.addAction("com.seldavo.action.REQUEST_MUSIC_PLAY_PREVIOUS");
		filter.addAction("com.seldavo.action.REQUEST_MUSIC_PLAY_NEXT");
		filter.addAction("com.seldavo.action.REQUEST_MUSIC_STOP");
		this.registerReceiver(commandReceiver, filter);
	}

	@Override
	protected PlaybackController createPlayerController() {
		// Returns the same singleton used elsewhere, passing this service as its Context only if
		// no player exists yet.
		return MusicPlayer.getInstance(this);
	}

	@Override
	protected ComponentName createMediaButtonComponent() {
		return new ComponentName(
				this.getPackageName(),
				MediaButtonEventReceiver.class.getName());
	}

	@Override
	protected void pausePlayback() {
		if (playerController.isPlaying()) {
			playerController.pause();
		}
	}

	@Override
	protected void setupNotification() {
	}

	@Override
	protected void onPlaybackStateChanged() {
	}

	@Override
	protected void updateNotification() {

	}

	@Override
	protected void releasePlayer() {
	}

	@Override
	protected void showLockScreen() {
		if (playerController.isPlaying()) {
			Intent intent = new Intent(this,
					MusicScreenLockActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	// Keeps the service in the foreground with the player's notification
	private void enterForeground() {
		try {
			// Skips silently while the controller, UI listener or notification is missing, leaving
			// the service in the background.
			if(playerController != null && 
					playerController.getUiListener() != null &&
					playerController.getUiListener().getNotification() != null) {
				// Repeat calls with the same id 1000 replace the shown notification rather than
				// adding another.
				this.startForeground(1000, 
						playerController.getUiListener().getNotification());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		enterForeground();
		// START_STICKY asks the system to recreate a killed service, possibly with a null intent,
		// which this method never reads.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; playback is controlled through broadcasts instead.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// refreshUi runs after the base teardown; then the receiver from onCreate is unregistered
		// and stopForeground(true) removes the notification.
		playerController.refreshUi();
		this.unregisterReceiver(commandReceiver);
		this.stopForeground(true);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
	}

}
