/*
 * Runs the controller's delayed auto-hide: when the hide message posted by the controller arrives
 * on this handler, the controls are hidden.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.os.Handler;
import android.os.Message;

/**
 * 视频播放器控制器界面定时隐藏控制器
 */
class ControllerHandler extends Handler {
    /**
     * 视频播放器控制器界面
     */
    final VideoPlayerController controller;

    /**
     * 构造函数
     * @param controller VideoPlayerController
     */
    ControllerHandler(VideoPlayerController controller) {
        super();

        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1 matches VideoPlayerController.hideMessage.
        if (msg.what == 1) {
            // The controls stay up during a timeline drag; releasing the thumb restarts the
            // countdown.
            if (this.controller.isControlsVisible() && !this.controller.isSeeking()) {
                this.controller.hideControls();
            }
        }
    }
}
