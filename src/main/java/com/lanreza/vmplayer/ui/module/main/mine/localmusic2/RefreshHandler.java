/*
 * Runs the fragment's refreshList for message 1, the code that both helper listeners post, and
 * ignores every other code. Its no-argument Handler constructor binds it to the looper of the
 * thread that builds the fragment.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

        final LocalMusicSongFragment fragment;
    
        RefreshHandler(LocalMusicSongFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // refresh list
                    fragment.refreshList();
                    break;
            }
        }

    }
