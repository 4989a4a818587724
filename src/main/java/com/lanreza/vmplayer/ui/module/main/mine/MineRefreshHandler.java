/*
 * Handler owned by MineFragment that runs refreshCounts for message code 1, the code posted by the
 * data-change and thumbnail listeners; other codes are ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.os.Handler;
import android.os.Message;

class MineRefreshHandler extends Handler {
    final MineFragment fragment;

    MineRefreshHandler(MineFragment fragment) {
        this.fragment = fragment;
    }

    /* UI刷新 */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                fragment.refreshCounts();
                break;
            default:
                break;
        }
    }
}
