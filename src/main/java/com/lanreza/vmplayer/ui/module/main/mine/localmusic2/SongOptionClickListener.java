/*
 * Forwards a tap on a song row's option button to the adapter's listener as onPositionChanged,
 * with the position fixed at construction; with no listener the tap is ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import android.view.View;

/**
 * 列表条目选项点击监听器
 */
class SongOptionClickListener implements View.OnClickListener {

    final LocalMusicSongAdapter owner;
    final int position;

    SongOptionClickListener(LocalMusicSongAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onPositionChanged(position);
        }
    }
}
