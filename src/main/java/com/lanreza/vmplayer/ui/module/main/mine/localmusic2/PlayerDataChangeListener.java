/*
 * Forwards music repository change callbacks by posting message 1 to the fragment's
 * refreshHandler, so refreshList runs on the handler's looper thread rather than the caller's.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class PlayerDataChangeListener implements DataChangeListener {

        final LocalMusicSongFragment fragment;
        
        PlayerDataChangeListener(LocalMusicSongFragment fragment) {
            this.fragment = fragment;
        }
    
        @Override
        public void onDataChanged() {
            fragment.refreshHandler.obtainMessage(1).sendToTarget();
        }

    }
