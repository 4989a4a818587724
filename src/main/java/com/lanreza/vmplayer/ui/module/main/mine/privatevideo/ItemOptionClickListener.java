/*
 * Forwards a tap on a row's option button to the adapter's position listener, with the row
 * position fixed when this object was made; it does nothing when the adapter has no listener.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.view.View;

/**
 * 操作按钮点击回调
 */
class ItemOptionClickListener implements View.OnClickListener {
    final PrivateVideoListAdapter adapter;
    final int position;
    
    ItemOptionClickListener(PrivateVideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPositionChanged(position);
        }
    }
}
