/*
 * Positive-button handler for the filter tips dialog: it stores the checkbox state under
 * private_video_filter_tips, the flag checkFilterTips reads before showing the dialog again, then
 * dismisses the dialog.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanreza.vmplayer.util.RunTime;

class FilterTipsClickListener implements DialogInterface.OnClickListener {
    final CheckBox checkBox;
    final PrivateVideoImportFragment host;

    FilterTipsClickListener(PrivateVideoImportFragment host, CheckBox checkBox) {
        this.host = host;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RunTime.SetBoolean("private_video_filter_tips", this.checkBox.isChecked());
        dialog.dismiss();
    }
}
