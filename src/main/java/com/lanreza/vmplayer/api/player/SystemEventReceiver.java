package com.lanreza.vmplayer.api.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * 系统事件监听: outgoing calls, audio becoming noisy, headset unplug and screen off.
 */
class SystemEventReceiver extends BroadcastReceiver {

    final PlayerService service;

    SystemEventReceiver(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            // 去电, handled as a ringing call
            service.handlePlaybackFocus(false);
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            service.pausePlayback();
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // State 0 is an unplug. The sticky broadcast delivered on registration is the current
            // state, not an unplug.
            if (intent.getIntExtra("state", 0) == 0 && !isInitialStickyBroadcast()) {
                service.pausePlayback();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            service.showLockScreen();
        }
    }
}
