/*
 * Maps player broadcast actions onto the activity and its controller. Prepare start and finish
 * drive the loading overlay. Play, previous and next refresh the title, subtitle, progress and
 * position, while pause, resume and stop refresh the play state. Errors end loading and show an
 * error dialog, and the periodic playing broadcast moves the timeline unless the user is dragging
 * it. Several matched actions leave the screen unchanged.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanreza.vmplayer.util.RunTime;

/**
 * 播放器广播事件接收器
 */
class VideoPlayerReceiver extends BroadcastReceiver {
    /**
     * 播放器视频播放界面
     */
    final VideoPlayerActivity activity;

    /**
     * 构造函数
     * @param activity VideoPlayerActivity
     */
    VideoPlayerReceiver(VideoPlayerActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are compared in order and the first match wins; any action not listed is
        // ignored.
        if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREPARE_START")) {
            //准备播放加载具体的视频资源，比如第一次播放，或是重新播放
            this.activity.controller.setLoading(true);
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREPARE_FINISH")) {
            //视频资源已经准备就绪，可以进行跳转开始播放
            this.activity.controller.setLoading(false);
            //默认是否提示跳转播放
            if (RunTime.GetBoolean("video_player_start_play_mode_tips", false) || !this.activity.player.hasPlayHistory()) {
                // Playback starts at once when the saved flag is true or the video has no play
                // history; the start-mode dialog's checkbox sets that flag. Example: with the flag
                // false and no history, the video starts directly; with history, the restore
                // dialog asks where to begin.
                this.activity.player.startPrepared();
            }
            else {
                //对于已经播放过的视频，可以询问用户要从哪里开始播放
                this.activity.showRestorePlayDialog();
            }
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAY")) {
            //开始播放，重新设置控制器内容
            this.activity.updateTitle();
            this.activity.clearSubtitle();
            this.activity.updateProgress();
            this.activity.updatePosition();
            // Only the play action calls applyScaleMode; previous and next keep the current scale.
            this.activity.applyScaleMode(false);
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PAUSE")) {
            //暂停播放
            this.activity.updatePlayState();
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_RESUME")) {
            //恢复播放
            this.activity.updatePlayState();
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_SEEK")
                || action.equals("com.seldavo.action.RESPONSE_VIDEO_FORWARD")
                || action.equals("com.seldavo.action.RESPONSE_VIDEO_BACKWARD")) {
            //跳转播放
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_STOP")) {
            //停止播放
            this.activity.updatePlayState();
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_COMPLETE")) {
            //播放完毕
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAY_ERROR")) {
            //播放发生错误
            this.activity.controller.setLoading(false);
            this.activity.updatePlayState();
            // Loading is cleared first so the spinner is not left behind the error dialog, and the
            // play button shows the stopped state.
            this.activity.showPlayErrorDialog();
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_RESET")
                || action.equals("com.seldavo.action.RESPONSE_VIDEO_RELEASE")) {
            //释放播放器窗口
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREVIOUS")) {
            //播放上一个视频
            this.activity.updateTitle();
            this.activity.clearSubtitle();
            this.activity.updateProgress();
            // Previous and next refresh the same items as play but do not call applyScaleMode.
            this.activity.updatePosition();
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAY_NEXT")) {
            //播放下一个视频
            this.activity.updateTitle();
            this.activity.clearSubtitle();
            this.activity.updateProgress();
            this.activity.updatePosition();
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAY_JUMP")) {
            //播放指定视频
        }
        else if (action.equals("com.seldavo.action.RESPONSE_VIDEO_PLAYING")) {
            //当前正在播放
            //正在手动调节播放进度时不重新设置时间轴滑块位置
            if (!this.activity.controller.isSeeking()) {
                // Skipped during a timeline drag; otherwise setProgress would pull the thumb back
                // to the playing position under the user's finger.
                this.activity.updateProgress();
            }
        }
    }
}
