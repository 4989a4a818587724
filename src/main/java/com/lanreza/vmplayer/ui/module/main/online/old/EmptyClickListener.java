/*
 * Dialog button listener whose onClick ignores both the dialog and the pressed button.
 */
package com.lanreza.vmplayer.ui.module.main.online.old;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
