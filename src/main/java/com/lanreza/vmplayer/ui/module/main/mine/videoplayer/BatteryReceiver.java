package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 电池电量广播接收器
 */
class BatteryReceiver extends BroadcastReceiver {
    /**
     * 播放器视频播放界面
     */
    final VideoPlayerActivity activity;

    /**
     * 构造函数
     * @param activity VideoPlayerActivity
     */
    BatteryReceiver(VideoPlayerActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registered for BATTERY_CHANGED only. The level is passed on as a percentage of the scale.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        this.activity.controller.setBatteryLevel(level * 100 / scale);
    }
}
