/*
 * Saves the toggle's state under "recognize_no_media" and logs an analytics event for the new
 * state. Rebuilding the media path caches is left to SettingAppFragment, which does it when it is
 * destroyed.
 */
package com.lanreza.vmplayer.ui.module.main;

import android.widget.CompoundButton;

import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.RunTime;

// Recognize no-media toggle
class RecognizeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingAppFragment settingFragment;

	RecognizeCheckListener(SettingAppFragment settingFragment) {
		this.settingFragment = settingFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			RunTime.SetBoolean("recognize_no_media", true);
			Analytics.getInstance().logEvent("click_setting_app_recognize_no_media_checked");
		} else {
			RunTime.SetBoolean("recognize_no_media", false);
			Analytics.getInstance().logEvent("click_setting_app_recognize_no_media_unchecked");
		}
	}

}
