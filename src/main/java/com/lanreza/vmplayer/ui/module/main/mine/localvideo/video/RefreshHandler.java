/*
 * When message 1 arrives, runs the fragment's list refresh on the looper of the thread that
 * created this handler; other message codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

    final LocalVideoFragment fragment;

    RefreshHandler(LocalVideoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                fragment.refreshList();
                break;
            }
            default:
                break;
        }
    }
}
