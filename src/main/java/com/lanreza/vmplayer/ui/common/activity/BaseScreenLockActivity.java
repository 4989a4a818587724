/*
 * Base activity for playback screens that react to the screen turning on or off, to the device
 * being unlocked and to phone calls. onCreate lets the window show over and dismiss the keyguard,
 * asks the subclass for its PlaybackController, registers a call-state listener and a broadcast
 * receiver, then calls initViews. onDestroy undoes both registrations, so each instance registers
 * once and unregisters once. Subclasses supply the player, the views and the onUserPresent,
 * onScreenOff and onScreenOn hooks.
 */
package com.lanreza.vmplayer.ui.common.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanreza.vmplayer.api.player.PlaybackController;

/**
 * 用于需要处理锁屏和电话事件的Activity的基类
 */
public abstract class BaseScreenLockActivity extends Activity {
	/** 播放控制器 */
	protected PlaybackController player;

	/** 电源管理 */
	public PowerManager powerManager;


	/**
	 * Built during field initialisation with a reference to this activity; it is registered in
	 * registerLockListeners and unregistered in onDestroy.
	 */
	protected BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);


	/** 电话管理 */
	protected TelephonyManager telephonyManager;
	/** 电话监听 */
	protected PhoneStateListener phoneStateListener = new CallStateListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow()
				.addFlags(
						android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// The player is created before the listeners are registered and before initViews, so it
		// already exists when the views are built.
		player = createPlayer();
		// 获取电源管理
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 注册监听锁屏和电话
		registerLockListeners();
		initViews();
	}

	private void registerLockListeners() {
		// 注册电话监听
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// 注册关于屏幕变化的事件接收器
		final IntentFilter phoneAndScreenFlilter = new IntentFilter();
		// Outgoing-call broadcasts share this receiver with the three screen actions, so the
		// receiver has to tell them apart by action.
		phoneAndScreenFlilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		phoneAndScreenFlilter.addAction(Intent.ACTION_USER_PRESENT);
		phoneAndScreenFlilter.addAction(Intent.ACTION_SCREEN_ON);
		phoneAndScreenFlilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, phoneAndScreenFlilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenReceiver);
		// LISTEN_NONE removes the call-state listener that was registered in
		// registerLockListeners.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
	}

	abstract protected void onUserPresent();

	abstract protected void onScreenOff();

	abstract protected void onScreenOn();

	/**
	 * 创建播放控制器
	 * 
	 * @return PlaybackController
	 */
	protected abstract PlaybackController createPlayer();

	/**
	 * 初始化各个视图
	 */
	protected abstract void initViews();

}
