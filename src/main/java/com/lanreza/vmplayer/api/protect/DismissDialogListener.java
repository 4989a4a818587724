/*
 * Click handler for the right button of the sleep-timer tips dialog. It only dismisses the dialog
 * and leaves the timer running.
 */
package com.lanreza.vmplayer.api.protect;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
