/*
 * Handles a video history row's remove-button click: it keeps the adapter and the position bound
 * in getView, and on click passes that position to the adapter's listener deleteItem unless the
 * listener is null.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history.video;

import android.view.View;

/**
 * remove click listener
 */
class RemoveClickListener implements View.OnClickListener {
    final VideoHistoryAdapter adapter;
    final int position;

    RemoveClickListener(VideoHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.deleteItem(position);
        }
    }
}
