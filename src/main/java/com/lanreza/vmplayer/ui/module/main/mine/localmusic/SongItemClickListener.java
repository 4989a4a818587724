/*
 * Forwards a tap on a row's option button to the adapter's listener as that row's position, and
 * does nothing while the adapter has no listener.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.view.View;

class SongItemClickListener implements View.OnClickListener {

    final SongListAdapter adapter;
    final int position;

    SongItemClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onPositionChanged(this.position);
        }
    }
}
