/*
 * Runs refreshEmptyState on the fragment when it receives message 1, the code
 * PlaylistChangeListener sends; any other message is ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Handler;
import android.os.Message;

class PlaylistHandler extends Handler {
    final PlaylistFragment fragment;

    PlaylistHandler(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.refreshEmptyState();
                break;
            default:
                break;
        }
    }
}
