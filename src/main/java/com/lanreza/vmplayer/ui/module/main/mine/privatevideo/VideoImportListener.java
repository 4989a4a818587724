/*
 * Data-change callback registered on the external video cache; it posts message 1 to the import
 * fragment's handler, which reloads the list on that handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

class VideoImportListener implements DataChangeListener {
    final PrivateVideoImportFragment owner;

    VideoImportListener(PrivateVideoImportFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onDataChanged() {
        this.owner.handler.obtainMessage(1).sendToTarget();
    }
}
