package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.DialogInterface;

/**
 * 视频播放清单确定按钮点击事件监听器
 */
class PlayListConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 视频播放页面
     */
    final VideoPlayerActivity activity;

    /**
     * 构造函数
     * @param activity VideoPlayerActivity 视频播放页面
     */
    PlayListConfirmListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //更新播放清单
        this.activity.player.removeCurrent();
        // Runs after removeCurrent. The popup receives the list from activity.playingList.
        this.activity.controller.setPlayList(this.activity.playingList.getPlayList());

        //关闭弹出窗口
        dialog.dismiss();
    }
}
