/*
 * Bridges callbacks from the controller's GestureHandler to its PlayerControlListener. Only the
 * scale change is passed on, as onSeekDelta; the other callbacks are empty.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import com.lanreza.vmplayer.ui.common.touch.GestureHandler;

/**
 * 控制器界面触摸事件处理器
 */
class TouchGestureListener implements GestureHandler.GestureCallback {
    /**
     * 视频播放器控制器界面
     */
    final VideoPlayerController controller;

    /**
     * 构造函数
     * @param controller VideoPlayerController
     */
    TouchGestureListener(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onScaleStateChanged(float ratio, int scale) {
        // The listener is read on each call, so one set after construction is still reached. With
        // none set, the change is dropped.
        if (this.controller.controlListener != null) {
            this.controller.controlListener.onSeekDelta(ratio, scale);
        }
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onSingleTap() {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onLeftSwipe(float ratio) {

    }

    @Override
    public void onRightSwipe(float ratio) {

    }

    @Override
    public void onHorizontalSeek(float ratio) {

    }

    @Override
    public void onLongPress() {

    }
}
