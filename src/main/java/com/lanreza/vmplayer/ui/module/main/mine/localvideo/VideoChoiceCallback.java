/*
 * Verification callback for the hide action of VideoChoiceListFragment. After verification
 * succeeds, it sets the action to Hide and starts the loading task, which imports the checked
 * videos into the private store. Cancelling does nothing.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import com.lanreza.vmplayer.ui.common.fragment.ChoiceListFragment;
import com.lanreza.vmplayer.ui.module.main.mine.privatevideo.PrivateVideoVerifyFragment;

/**
 * 验证回调
 */
class VideoChoiceCallback implements PrivateVideoVerifyFragment.VerifyCallback {

	final VideoChoiceListFragment owner;

	VideoChoiceCallback(VideoChoiceListFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onVerified() {
		try {
			owner.setActionType(ChoiceListFragment.ActionType.Hide);
			owner.startLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancelled() {
		// Nothing to do here
	}
}
