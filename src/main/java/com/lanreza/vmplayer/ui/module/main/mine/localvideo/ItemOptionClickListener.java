/*
 * Forwards a click on a row's option button to the adapter's listener as that row's position.
 * LocalVideoAdapter.getView creates a new instance on every bind, so a recycled row reports its
 * current position.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.view.View;

/**
 * 
 * 列表条目菜单按钮点击监听
 */

class ItemOptionClickListener implements View.OnClickListener
{

    final int position;

    final LocalVideoAdapter adapter;

    ItemOptionClickListener(LocalVideoAdapter adapter, int position)
    {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // With no listener set, the click does nothing.
        if (adapter.listener != null)
        {
            adapter.listener.onPositionChanged(position);
        }
    }

}
