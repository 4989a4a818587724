/*
 * Handles a click on the private-video help tip dialog: saves the checkbox state under the
 * "private_video_help_tips" runtime flag, asks the fragment to refresh its help tip, then
 * dismisses the dialog.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanreza.vmplayer.util.RunTime;

class PrivateVideoTipListener implements DialogInterface.OnClickListener {
    final PrivateVideoVerifyFragment host;
    final CheckBox checkBox;

    PrivateVideoTipListener(PrivateVideoVerifyFragment host, CheckBox checkBox) {
        this.host = host;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        RunTime.SetBoolean("private_video_help_tips", checkBox.isChecked());
        host.updateHelpTip();
        dialogInterface.dismiss();
    }
}
