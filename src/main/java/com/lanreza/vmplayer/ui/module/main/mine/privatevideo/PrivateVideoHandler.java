/*
 * Runs the fragment's refreshList on the thread of this handler's looper when it gets message 1
 * from the data or thumbnail listener; other codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.os.Handler;
import android.os.Message;

class PrivateVideoHandler extends Handler {
    final PrivateVideoFragment fragment;
    PrivateVideoHandler(PrivateVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.refreshList();
                return;
            default:
                return;
        }
    }
}
