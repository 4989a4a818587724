/*
 * Passes phone call states to PlayerService. Ringing gives up playback focus and idle takes it
 * back.
 */
package com.lanreza.vmplayer.api.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 来电监听
 */
class PhoneCallListener extends PhoneStateListener {
	
    final PlayerService service;

    PhoneCallListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) 
        {
        // 挂机
        case TelephonyManager.CALL_STATE_IDLE:
            service.handlePlaybackFocus(true);
            break;
        // 来电
        case TelephonyManager.CALL_STATE_RINGING:
            service.handlePlaybackFocus(false);
            break;
        // Off-hook and any other state make no call, so the service hears nothing more until the
        // call goes idle.
        default:
            break;
        }
    }

}
