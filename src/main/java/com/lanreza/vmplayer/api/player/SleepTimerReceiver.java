/*
 * Stops playback and leaves the foreground, removing the service's notification, when the
 * sleep-timer exit broadcast arrives. This happens only if the controller exists and is playing.
 */
package com.lanreza.vmplayer.api.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SleepTimerReceiver extends BroadcastReceiver {

    final PlayerService service;

    SleepTimerReceiver(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.seldavo.action.SLEEP_TIMER_AUTO_EXIT_APP")) {
            // 若正在播放，则停止播放，通知栏移除
            if (service.playerController != null && service.playerController.isPlaying()) {
                // Stop also clears the pending index, so a later list change will not restart
                // playback.
                service.playerController.stop();
                service.stopForeground(true);
            }
        }
    }
}
