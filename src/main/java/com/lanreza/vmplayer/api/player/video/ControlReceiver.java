/*
 * Turns broadcast intents into commands on the service's playerController, so other components can
 * drive video playback by sending one of six action strings. The play action restarts the item at
 * the controller's current playing index rather than resuming it. The stop action also takes the
 * service out of the foreground and removes its notification. Any other action is ignored.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p>
 * 详细描述:Service广播控制接收器
 * </p>
 */
class ControlReceiver extends BroadcastReceiver {

        /** 视频播放服务引用 */
        final VideoPlayerService service;

        /**
         * <p>
         * 详细描述:Service广播控制接收器
         * </p>
         *
         * @param service 视频播放服务引用
         */
        ControlReceiver(VideoPlayerService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each branch compares the whole action string.
            if (action.equals("com.seldavo.action.REQUEST_VIDEO_PLAY")) {
                // 停止时重新播放当前视频
                service.playerController.playAt(service.playerController.getPlayingIndex());
            } else if (action.equals("com.seldavo.action.REQUEST_VIDEO_PAUSE")) {
                service.playerController.pause();
            } else if (action.equals("com.seldavo.action.REQUEST_VIDEO_RESUME")) {
              service.playerController.resume();
            } else if (action.equals("com.seldavo.action.REQUEST_VIDEO_PLAY_PREVIOUS")) {
            	service.playerController.playPrevious();
            } else if (action.equals("com.seldavo.action.REQUEST_VIDEO_PLAY_NEXT")) {
        	  service.playerController.skipToNext();
            } else if (action.equals("com.seldavo.action.REQUEST_VIDEO_STOP")) {
            	service.playerController.stop();
                // 停止前台服务
                service.stopForeground(true);
            }
        }
    }
