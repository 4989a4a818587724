/*
 * Forwards the row position it was built with to the adapter's SongOptionListener when that row's
 * option button is clicked. It does nothing when the adapter has no listener.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.view.View;

class SongOptionClickListener implements View.OnClickListener {

    final PlaylistSongAdapter adapter;
    final int position;

    SongOptionClickListener(PlaylistSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The listener is read at click time, not when the row was bound.
        if (null != this.adapter.optionListener) {
            adapter.optionListener.onOptionClick(position);
        }

    }
}
