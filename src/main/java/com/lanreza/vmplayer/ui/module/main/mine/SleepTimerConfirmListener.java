/*
 * Handles the dialog's right view: stops any running auto-exit timer, starts a new one for the
 * fragment's current sleepMinutes, then closes the dialog.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.app.AlertDialog;
import android.view.View;

class SleepTimerConfirmListener implements View.OnClickListener {
    final MineFragment fragment;
    final AlertDialog dialog;

    SleepTimerConfirmListener(MineFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.stopSleepTimer();
        fragment.startSleepTimer();
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
