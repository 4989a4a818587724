package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives REFRESH_VIDEO_TAB_COUNT, which both video tab adapters send after every reload.
 */
class LocalVideoReceiver extends BroadcastReceiver {

    final LocalVideoFragment fragment;

    LocalVideoReceiver(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshAll();
    }
}
