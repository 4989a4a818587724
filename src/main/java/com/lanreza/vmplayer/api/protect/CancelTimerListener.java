/*
 * Click handler for the left button of the sleep-timer tips dialog. It stops the timer and then
 * dismisses the dialog if one was given.
 */
package com.lanreza.vmplayer.api.protect;

import android.app.AlertDialog;
import android.view.View;

final class CancelTimerListener implements View.OnClickListener {
    final AlertDialog dialog;

    CancelTimerListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AutoExitAppSleepTimer.stop();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
