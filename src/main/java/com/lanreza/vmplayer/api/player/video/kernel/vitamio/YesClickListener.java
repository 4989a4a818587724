/*
 * Accepting answer for the install dialog: it logs the choice, stores RunTime state 1, calls
 * startDownload and dismisses the dialog.
 */
package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

import android.content.DialogInterface;

import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.RunTime;

class YesClickListener implements DialogInterface.OnClickListener {
    final VitamioManager manager;

    YesClickListener(VitamioManager manager) {
        this.manager =  manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.getInstance().logEvent("vitamio_click", "type", "yes");
        // Stored before startDownload so that, if startDownload returns early (for example with no
        // network), later checkVitamio calls still take the download branch.
        RunTime.Set("vitamio", 1);
        manager.startDownload();
        dialog.dismiss();
    }
}
