/*
 * Click handler that only closes the given sleep-timer dialog; MineFragment attaches it to the
 * dialog's left view, so that view leaves the timer unchanged.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final MineFragment fragment;
    final AlertDialog dialog;

    DismissDialogListener(MineFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
