/*
 * Runs list refreshes for the fragment: message 1, posted by the data and thumbnail listeners,
 * calls refreshList, and other codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final LocalMusicDetailFragment fragment;

    RefreshHandler(LocalMusicDetailFragment fragment) {
        // The no-argument Handler constructor binds to the current thread's Looper, which is the
        // thread that constructed the fragment.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                fragment.refreshList();
                break;
            default:
                break;
        }
    }
}
