package com.lanreza.vmplayer.ui.common.activity;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Closes the lock page when a call rings or is answered, so the call screen is not covered.
 */
class CallStateListener extends PhoneStateListener {
	final BaseScreenLockActivity activity;

	CallStateListener(BaseScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING
				|| state == TelephonyManager.CALL_STATE_OFFHOOK) {
			activity.finish();
		}
	}
}
