/*
 * Runs the fragment's refreshList for message 1 and ignores every other message. The data change
 * and thumbnail listeners post 1 here, so refreshes happen on this handler's Looper.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.os.Handler;
import android.os.Message;

class MusicRefreshHandler extends Handler {
    final LocalMusicBaseFragment fragment;

    MusicRefreshHandler(LocalMusicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1:
                fragment.refreshList();
                break;
        }
    }
}
