package com.lanreza.vmplayer.api.util;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

public class CallStateUtil {

    /**
     * True while a call is in progress, when playback must not be started or toggled. False when
     * it cannot tell.
     */
    public static boolean isInCall(Context context) {
        try {
            int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
            if (mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION) {
                return true;
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            return false;
        }
    }
}
