/*
 * Runs PlaylistDetailFragment.refreshUi on this handler's thread when message 1 arrives. The
 * data-change and thumbnail listeners post that message; other message codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final PlaylistDetailFragment fragment;

    RefreshHandler(PlaylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // refresh request
            case 1:
                fragment.refreshUi();
                break;
        }
    }
    
}
