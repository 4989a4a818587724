/*
 * Declining answer for the install dialog: it logs the choice and dismisses the dialog, storing no
 * state, so a later checkVitamio that still finds no state may ask again.
 */
package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

import android.content.DialogInterface;

import com.lanreza.vmplayer.util.Analytics;

class NoClickListener implements DialogInterface.OnClickListener {
    final VitamioManager manager;

    NoClickListener(VitamioManager manager) {
        this.manager =  manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.getInstance().logEvent("vitamio_click", "type", "no");
        dialog.dismiss();
    }
}
