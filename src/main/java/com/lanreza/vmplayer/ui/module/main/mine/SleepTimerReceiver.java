/*
 * Receives the sleep-timer start, auto-exit and stop broadcasts that MineFragment registers for
 * and, for each, re-reads the timer state through updateSleepTimerState to update the toggle icon
 * and countdown.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SleepTimerReceiver extends BroadcastReceiver {
    final MineFragment fragment;

    SleepTimerReceiver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // All three branches do the same refresh; other actions are ignored.
        if (action.equals("com.seldavo.action.SLEEP_TIMER_START")) {
            fragment.updateSleepTimerState();
        } else if (action.equals("com.seldavo.action.SLEEP_TIMER_AUTO_EXIT_APP")) {
            fragment.updateSleepTimerState();
        } else if (action.equals("com.seldavo.action.SLEEP_TIMER_STOP")) {
            fragment.updateSleepTimerState();
        }
    }
}
