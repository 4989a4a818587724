/*
 * Click listener for one mini player page: it holds the adapter and that page's position, and
 * passes the position to the adapter's listener when one is set.
 */
package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {

    final MiniPlayerAdapter adapter;
    final int position;

    ItemClickHandler(MiniPlayerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.listener) {
            adapter.listener.onItemClick(position);
        }
    }

}
