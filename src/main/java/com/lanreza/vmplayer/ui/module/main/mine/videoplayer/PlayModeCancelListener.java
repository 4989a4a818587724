/*
 * Handles cancelling the start-mode dialog: instead of starting playback, it closes the dialog and
 * has the activity stop playing and finish.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.DialogInterface;

/**
 * 选择播放模式取消事件监听器
 */
class PlayModeCancelListener implements DialogInterface.OnCancelListener {
    /**
     * 视频播放页面
     */
    final VideoPlayerActivity activity;

    /**
     * 构造函数
     * @param activity VideoPlayerActivity 视频播放页面
     */
    PlayModeCancelListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        //停止播放并结束播放窗口
        dialog.dismiss();
        // Called after dismiss, so the dialog is gone before the activity ends.
        this.activity.stopAndFinish();
    }
}
