/*
 * Shows the More screen: the installed version name, an auto-update toggle, a dot that marks an
 * available update, and rows for settings, a manual update check, feedback and rating the app. The
 * toggle reads and writes its state through RunTime. The dot follows VersionChecker and is
 * refreshed on resume and through a receiver registered with the views and unregistered in
 * onDestroy. Every row except back and auto-update logs an analytics event.
 */
package com.lanreza.vmplayer.ui.module.main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanreza.vmplayer.api.util.AppLauncher;
import com.lanreza.vmplayer.api.util.VersionChecker;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.module.main.mine.feedback.FeedbackFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.RunTime;
import com.lanreza.vmplayer.util.UpdateChecker;
import com.seldavo.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	private TextView versionText;
	private ToggleButton autoUpdateToggle;
	private ImageView updateDot;

	public MoreFragment() {
		super();
		this.title = "More";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_more, container, false);
		initViews();
		initData();

		return rootView;
	}

	@Override
	protected void readArguments() {

	}

	protected void initViews() {
		setOnClickListener(R.id.iv_back, this);
		setOnClickListener(R.id.rl_setting, this);
		setOnClickListener(R.id.rl_check_update, this);
		setOnClickListener(R.id.rl_auto_update, this);
		setOnClickListener(R.id.rl_feedback, this);
		setOnClickListener(R.id.rl_rate_app, this);

		updateDot = (ImageView) findView(R.id.iv_new_update_dot_tips);
		versionText = (TextView) findView(R.id.tv_app_version);
		versionText.setText(getVersionName());

		autoUpdateToggle = (ToggleButton) findView(R.id.tb_auto_update);
		// The saved state is applied before the listener is attached, so filling the toggle does
		// not write the setting back or log a click.
		refreshAutoUpdateToggle();
		autoUpdateToggle.setOnCheckedChangeListener(new AutoUpdateCheckListener(this));
		context.registerReceiver(updateReceiver,
				new IntentFilter(
						"com.seldavo.action.RESPONSE_SHOW_APP_NEW_UPDATE_TIPS"));
	}

	protected void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUpdateDot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(updateReceiver);
	}

	/**
	 * Get Version Name
	 */
	private String getVersionName() {
		String versionName;
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = getResources().getString(
					R.string.fragment_more_unknown_version);
		}

		return versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			fragmentManager.popBackStack();
			break;
		case R.id.rl_setting:
			SettingAppFragment fragment = new SettingAppFragment();
			navigator.showFragment(R.id.rl_root, fragment, fragment.getTitle(),
					true);
			Analytics.getInstance().logEvent("click_more_setting_app");
			break;
		case R.id.rl_check_update:
			UpdateChecker checker = new UpdateChecker(getActivity());
			checker.check(true);
			Analytics.getInstance().logEvent("click_more_check_update");
			break;
		case R.id.rl_auto_update:
			// toggle() flips the button and fires AutoUpdateCheckListener, so clicking the row and
			// clicking the button save in the same way.
			autoUpdateToggle.toggle();
			break;
		case R.id.rl_feedback:
			FeedbackFragment feedback = new FeedbackFragment();
			navigator.showFragment(R.id.rl_root, feedback,
					feedback.getTitle(), true);
			Analytics.getInstance().logEvent("click_more_feedback");
			break;
		case R.id.rl_rate_app:
			// Uses the market app when one is installed and the store fallback otherwise. A toast
			// appears only when the chosen launcher reports failure, and the event is logged
			// either way.
			boolean hasMarket = AppLauncher.isMarketInstalled(context);
			boolean isOk = false;
			if (hasMarket) {
				isOk = AppLauncher.openMarket(context, context.getPackageName(), true);
			}else {
				isOk = AppLauncher.openStore(context, context.getPackageName());
			}
			if (!isOk) {
				showLongToast(R.string.fragment_more_setting_rate_app_error);
			}
			Analytics.getInstance().logEvent("click_more_rate_app");
			break;
		}
	}

	private void refreshAutoUpdateToggle() {
		// The second argument makes the toggle start checked when nothing has been saved yet.
		boolean autoUpdate = RunTime.GetBoolean("@pau", true);
		if (autoUpdate) {
			autoUpdateToggle.setChecked(true);
		}else {
			autoUpdateToggle.setChecked(false);
		}
	}
	
	/**
	 * Refresh update dot
	 */
	final void refreshUpdateDot() {
		if (updateDot != null) {
			try {
				if (VersionChecker.isUpdateAvailable()) {
					updateDot.setVisibility(View.VISIBLE);
				} else {
					updateDot.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * update tips receiver
	 */
	private BroadcastReceiver updateReceiver = new MoreUpdateTipsReceiver(this);
}
