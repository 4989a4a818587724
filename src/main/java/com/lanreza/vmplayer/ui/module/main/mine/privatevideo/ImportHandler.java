/*
 * Handler that turns message code 1, posted by the data-change and thumbnail listeners, into a
 * reloadList call on the import fragment, on the looper this handler is bound to; other codes are
 * ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.os.Handler;
import android.os.Message;

class ImportHandler extends Handler {
    final PrivateVideoImportFragment owner;

    ImportHandler(PrivateVideoImportFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.reloadList();
                return;
            default:
                return;
        }
    }
}
