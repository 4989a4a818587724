/*
 * Saves the auto-update toggle's state under the key that MoreFragment reads with a default of
 * true, and logs one analytics event named for the new state.
 */
package com.lanreza.vmplayer.ui.module.main;

import android.widget.CompoundButton;

import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.RunTime;

/*
 * Auto update
 */
class AutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MoreFragment moreFragment;

	AutoUpdateCheckListener(MoreFragment moreFragment) {
		this.moreFragment = moreFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			RunTime.SetBoolean("@pau", true);
			Analytics.getInstance().logEvent("click_more_auto_update_checked");
		} else {
			RunTime.SetBoolean("@pau", false);
			Analytics.getInstance().logEvent("click_more_auto_update_unchecked");
		}
	}
}
