/*
 * Posts message 1 to the fragment's refreshHandler when the thumbnail loader reports completion,
 * so refreshList runs on the handler's looper thread rather than the loader's.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

class ThumbnailListener implements ThumbnailLoader.CompletionListener {

        final LocalMusicSongFragment fragment;
        
        ThumbnailListener(LocalMusicSongFragment fragment) {
            this.fragment = fragment;
        }
    
        @Override
        public void onComplete() {
            fragment.refreshHandler.obtainMessage(1).sendToTarget();
        }

    }
