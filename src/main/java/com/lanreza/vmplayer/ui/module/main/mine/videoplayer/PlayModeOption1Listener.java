/*
 * Answers the first choice of the start-mode dialog. It saves the checkbox under the key
 * VideoPlayerReceiver reads, sets start mode 1 and starts the prepared video.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanreza.vmplayer.util.RunTime;

/**
 * 默认播放模式选项1点击事件监听器
 */
class PlayModeOption1Listener implements DialogInterface.OnClickListener {
    /**
     * 视频播放页面
     */
    final VideoPlayerActivity activity;
    /**
     * 复选框控件
     */
    final CheckBox checkBox;

    /**
     * 构造函数
     * @param activity VideoPlayerActivity 视频播放页面
     * @param checkBox CheckBox 复选框控件
     */
    PlayModeOption1Listener(VideoPlayerActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //保存复选框状态
        RunTime.SetBoolean("video_player_start_play_mode_tips", checkBox.isChecked());
        //以模式1开始播放
        this.activity.player.setStartMode(1);
        // setStartMode runs before startPrepared so the chosen mode applies when playback begins.
        // A checked box stored as true makes the receiver start directly and skip this dialog
        // later.
        this.activity.player.startPrepared();

        //关闭弹出窗口
        dialog.dismiss();
    }
}
