/*
 * Passes a finished thumbnail load on to LocalVideoDetailFragment as message 1 on its handler, so
 * the update runs on that handler's thread.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import com.lanreza.vmplayer.api.player.ThumbnailLoader;

/**
 * <b>功能描述：</b> 播放状态监听<br/>
 */

class ThumbnailListener implements ThumbnailLoader.CompletionListener
{

    /**
     * The handler is read at each completion, so it must exist by then.
     */
    final LocalVideoDetailFragment fragment;

    ThumbnailListener(LocalVideoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete()
    {
        //通知更新
        fragment.handler.obtainMessage(1).sendToTarget();
    }

}
