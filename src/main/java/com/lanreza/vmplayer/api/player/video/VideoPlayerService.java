/*
 * Background service for video playback. onCreate registers a ControlReceiver for the request
 * actions. createPlayerController gives the base PlayerService the VideoPlayer singleton. Each
 * onStartCommand tries to move the service into the foreground using the player's notification.
 * Pausing or releasing only pauses a playing controller, and the other lifecycle hooks do nothing.
 * onDestroy refreshes the UI, unregisters the receiver and leaves the foreground.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lanreza.vmplayer.api.player.MediaButtonEventReceiver;
import com.lanreza.vmplayer.api.player.PlaybackController;
import com.lanreza.vmplayer.api.player.PlayerService;

/**
 * 视频播放服务
 */
public class VideoPlayerService extends PlayerService {

	/** 接收广播Receiver */
	private BroadcastReceiver receiver = new ControlReceiver(this);
	
	/**
	 * 构造器。
	 */
	public VideoPlayerService() {
		keyguardTag = VideoPlayerService.class.getSimpleName();
	}

	/**
	 * 初始化资源。
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		// 注册接收广播Receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seldavo.action.REQUEST_VIDEO_PLAY");
		filter.addAction("com.seldavo.action.REQUEST_VIDEO_PAUSE");
		filter.addAction("com.seldavo.action.REQUEST_VIDEO_RESUME");
		filter.addAction("com.seldavo.action.REQUEST_VIDEO_PLAY_PREVIOUS");
		filter.addAction("com.seldavo.action.REQUEST_VIDEO_PLAY_NEXT");
		filter.addAction("com.seldavo.action.REQUEST_VIDEO_STOP");
		// This registration is paired with unregisterReceiver in onDestroy. Android throws if a
		// receiver is unregistered without having been registered.
		registerReceiver(receiver, filter);
	}
	
	/**
	 * 创建播放控制器。
	 * 
	 * @return 播放控制器
	 */
	@Override
	protected PlaybackController createPlayerController() 
	{
		// Returns the shared singleton. If it does not exist yet, it is created with this service
		// as its context.
		return VideoPlayer.getInstance(this);
	}

	/**
	 * 创建MediaButtonEventReceiver的组件。
	 * 
	 * @return 组件对象
	 */
	@Override
	protected ComponentName createMediaButtonComponent() {
		return new ComponentName(getPackageName(), MediaButtonEventReceiver.class.getName());
	}

	/**
	 * 释放播放器。
	 */
	@Override
	protected void releasePlayer() 
	{
		// Nothing is freed here: a playing controller is paused, and otherwise the call does
		// nothing.
		if (playerController.isPlaying())
		{
			playerController.pause();
		}
	}
	
	@Override
	protected void pausePlayback() {
		releasePlayer();
	}

	@Override
	protected void showLockScreen() {
	}

	/**
	 * 初始化播放器。
	 */
	@Override
	protected void initPlayer() {
	}
	
	/**
	 * 设置通知任务栏。
	 */
	@Override
	protected void setupNotification() {
	}

	/**
	 * 当播放状态改变时触发。
	 */
	@Override
	protected void onPlaybackStateChanged() {
	}

	/**
	 * 更新通知任务栏。
	 */
	@Override
	protected void updateNotification() {
	}

	/**
	 * 停止播放。
	 */
	@Override
	protected void stopPlayback() {
	}

	/**
	 * 前台静默播放。 
	 */
	private void enterForeground() 
	{
		try
		{
			// The service enters the foreground only if the controller, its UI listener and the
			// listener's notification all exist and playback uses a detached surface. The
			// notification is posted under id 1001.
			if (playerController != null)
			{
				if (playerController.getUiListener() != null)
				{
					if (playerController.getUiListener().getNotification() != null)
					{
						if (((VideoPlayer)playerController).isDetachSurface())
						{
							startForeground(1001, playerController.getUiListener().getNotification());
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * onStartCommand
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		// 选择前台静默播放方式 
		enterForeground();
		
		// START_STICKY asks the system to recreate the service after it is killed. The intent,
		// which can then be null, is not read here.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients that try to bind get no interface.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	/**
	 * 释放资源。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		playerController.refreshUi();
		unregisterReceiver(receiver);
		// Passing true also removes the foreground notification.
		stopForeground(true);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
	}
}
