package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Handler;
import android.os.Message;

/**
 * 播放列表导入handler
 */
class PlaylistImportHandler extends Handler {
    /**
     * The only message handled. Both the data-change listener and the thumbnail-completion listener
     * send it.
     */
    final static int MSG_SHOW_LIST = 1;

    // 播放列表导入fragment
    final PlaylistImportFragment fragment;

    PlaylistImportHandler(PlaylistImportFragment fragment) {
        this.fragment = fragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored.
        switch (msg.what) {
            case MSG_SHOW_LIST :
                fragment.refreshList();
                break;
        }
    }
}
