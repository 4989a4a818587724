/*
 * Opens VideoPlayerActivity with a playing list attached as a serializable extra under the key
 * "VideoPlayingList". A single shared instance is kept, and each getInstance call replaces its
 * context, so each launch starts from the latest caller's context.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.ui.module.main.mine.videoplayer.VideoPlayerActivity;

public class VideoPlayerLauncher {

    /**
     * Keeps the context of the latest getInstance call, so each launch starts from its caller.
     */
    private static VideoPlayerLauncher instance;
    protected Context context;

    // ---- Constructor ----

    // 获取视频播放启动器
    public static VideoPlayerLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerLauncher(context);
        }
        instance.context = context;
        return instance;
    }

    private VideoPlayerLauncher(Context context) {
        this.context = context;
    }

    // ---- 播放器主启动器 ----

    public void launchPlayer(VideoPlayingList currentPlayList) {
        try {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            
            Bundle bundle = new Bundle();
            
            bundle.putSerializable("VideoPlayingList", currentPlayList);
            
            intent.putExtras(bundle);
            
            // Any failure, including in startActivity, is only printed; launchPlayer has no return
            // value to report it.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
