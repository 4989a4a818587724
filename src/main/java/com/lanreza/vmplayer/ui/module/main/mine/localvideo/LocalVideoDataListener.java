/*
 * Turns a media data-change callback, on whatever thread delivers it, into message 1 on the
 * fragment's handler, so DetailRefreshHandler refreshes the list on the handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;

/**
 * <b>功能描述：</b> 媒体数据变化监听<br/>
 */

class LocalVideoDataListener implements DataChangeListener
{

    final LocalVideoDetailFragment fragment;

    LocalVideoDataListener(LocalVideoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged()
    {
        //通知主线程进行UI刷新
        fragment.handler.obtainMessage(1).sendToTarget();
    }   

}
