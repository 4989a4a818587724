/*
 * Hosts the app's top level. It sets the layout, registers receivers for the Vitamio download
 * dialog and the sleep timer, starts app-wide services and the image loader, and runs startup
 * checks. It then places HomeFragment in the main container and MiniPlayerFragment in the footer.
 * Launch and later intents go to MusicPlayer. Back first pops the fragment back stack, then lets
 * HomeFragment return to its first page, then applies a two-press exit.
 */
package com.lanreza.vmplayer.ui.module.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.lanreza.vmplayer.PlayerApplication;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.kernel.vitamio.VitamioManager;
import com.lanreza.vmplayer.api.protect.AutoExitAppSleepTimer;
import com.lanreza.vmplayer.ui.common.activity.BaseFragmentActivity;
import com.lanreza.vmplayer.ui.module.main.mine.miniplayer.MiniPlayerFragment;
import com.lanreza.vmplayer.util.AppInitializer;
import com.lanreza.vmplayer.util.AppManager;
import com.lanreza.vmplayer.util.StartupChecker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seldavo.R;

/**
 * Main Activity
 * 
 * 
 */
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private HomeFragment mainFragment;
	private MiniPlayerFragment footerFragment;
	private long lastBackTime;
	private AutoExitAppSleepTimer.AutoExitAppReceiver sleepTimerReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		// A window feature must be requested before any content is set, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// vitamio download receiver
		IntentFilter ft = new IntentFilter();
		ft.addAction("com.seldavo.action.RESPONSE_SHOW_VITAMIO_DOWNLOAD_DIALOG");
		// The receiver object already exists because the field is set at construction; it is
		// unregistered in onDestroy.
		registerReceiver(downloadDialogReceiver, ft);
		// Auto exit app sleep timer
		sleepTimerReceiver = AutoExitAppSleepTimer.registerReceiver(this);

		AppManager.getInstance().register(this);

		AppInitializer.getInstance().init(PlayerApplication.getInstance());

		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(config);

		// Startup Checker
		StartupChecker startupChecker = new StartupChecker(this);
		startupChecker.check();

		// Vitamio video kernel
		initVideoKernel();
	}

	@Override
	protected void initData() {
		MusicPlayer.getInstance(this).handleIntent(getIntent());

		mainFragment = new HomeFragment();
		fragmentSwitcher.showFragment(R.id.fl_container, mainFragment,
				mainFragment.getTitle(), false);
		footerFragment = new MiniPlayerFragment();
		fragmentSwitcher.showFragment(R.id.fl_footer, footerFragment,
				footerFragment.getTitle(), false);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		MusicPlayer.getInstance(this).handleIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Always consumes the key: it pops one fragment when the back stack has any, and otherwise
	 * hands over to exitApp.
	 */
	@Override
	public boolean handleBackKey() {
		if (fragmentManager.getBackStackEntryCount() <= 0) {
			exitApp();
		} else {
			fragmentManager.popBackStack();
		}

		return true;
	}

	@Override
	public boolean handleMenuKey() {
		return true;
	}

	/**
	 * exit app
	 */
	private void exitApp() {
		try {
			if (!mainFragment.handleBackPress()) {
				// lastBackTime starts at 0, so the first press always shows the tip. A press at
				// 10000 ms followed by one at 11500 ms exits; a second press at 12500 ms only
				// shows the tip again and restarts the window.
				if ((System.currentTimeMillis() - lastBackTime) > 2000) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.activity_home_exit_tips),
							Toast.LENGTH_SHORT).show();
					lastBackTime = System.currentTimeMillis();
				} else {
					// While music plays, the home screen is brought up and the activity keeps
					// running so playback continues; otherwise the player is released before the
					// activity finishes.
					if (MusicPlayer.getInstance(this).getPlayerState() == PlayerState.Play) {
						Intent intent = new Intent("android.intent.action.MAIN");
					       intent.addCategory("android.intent.category.HOME");
			    
					       startActivity(intent);
					} else {
						MusicPlayer.getInstance(this).release();
						finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadDialogReceiver);
		// The sleep timer receiver may be null after registration, hence the check before
		// unregistering it.
		if (sleepTimerReceiver != null) {
			unregisterReceiver(sleepTimerReceiver);
		}
	}

	private BroadcastReceiver downloadDialogReceiver = new VitamioDownloadReceiver(this);

	final void initVideoKernel() {
		VitamioManager.getInstance().checkVitamio(this);
	}
}
