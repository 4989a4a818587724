package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Vitamio解码库安装成功广播接收器
 */
class VitamioInstallReceiver extends BroadcastReceiver {
    /**
     * 播放器视频播放界面
     */
    final VideoPlayerActivity activity;

    /**
     * 构造函数
     * @param activity VideoPlayerActivity
     */
    VitamioInstallReceiver(VideoPlayerActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered for RESPONSE_VITAMIO_INSTALL_SUCCESS only. The player is reset so the next
        // surfaceCreated replays with the Vitamio surface type.
        this.activity.resetPlayer();
    }
}
