/*
 * Runs LocalVideoDetailFragment.refreshList on this handler's thread when message 1 arrives, which
 * LocalVideoDataListener posts on each data change; any other message is ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.os.Handler;
import android.os.Message;

/**
 * <b>功能描述：</b> 刷新Handler<br/>
 */

class DetailRefreshHandler extends Handler {
    final LocalVideoDetailFragment fragment;

    DetailRefreshHandler(LocalVideoDetailFragment fragment) {
        // The no-argument super() binds the handler to the Looper of the thread that constructs
        // it, and handleMessage runs on that thread.
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // 刷新列表
            fragment.refreshList();
            break;
        default:
            break;
        }
    }

}
