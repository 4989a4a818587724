/*
 * Handles a playlist row's option-button click: it keeps the adapter and the position bound in
 * getView and passes that position to the adapter's optionListener, doing nothing when that
 * listener is null.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.view.View;

/**
 * option click listener
 */
class OptionClickListener implements View.OnClickListener {
    final PlaylistAdapter adapter;
    final int position;

    OptionClickListener(PlaylistAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.optionListener != null) {
            adapter.optionListener.onOptionClick(position);
        }
    }
}
