package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.video.LocalVideoScanner;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayerLauncher;
import com.lanreza.vmplayer.api.player.video.VideoPlayerService;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerControlsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private VideoPlayer player;

    /** Vertical drags set brightness (left) and volume (right); audio mode goes on with a notification whose buttons reach the player. */
    @Test
    public void gesturesAndAudioModeNotificationReachThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List videos = new ArrayList();
        for (String name : new String[] {"a", "b", "c"}) {
            videos.add(LocalVideoScanner.getInstance(main).createInfoFromFile(
                    TestMedia.add("Movies/" + name + ".mp4", 60000), MediaType.Local));
        }
        VideoPlayerLauncher.getInstance(main).launchPlayer(new VideoPlayingList(
                videos, PlayerMode.ListSequence, (MediaInfo) videos.get(0), 0));
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SurfaceView surface = activity.findViewById(R.id.sv_video_player);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        player = activity.player;
        await(PlayerState.Play, 0);

        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        View content = activity.findViewById(R.id.rl_content);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        dragUp(content, width / 8);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0.5f);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        dragUp(content, width - width / 8);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0f);

        activity.findViewById(R.id.ib_audio_mode).performClick();
        assertTrue(activity.isFinishing());
        await(PlayerState.Play, 0);
        Intent started = TestMedia.startedService("com.seldavo.VideoPlayerService");
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals(VideoPlayerService.class.getName(),
                app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        Robolectric.buildService(VideoPlayerService.class, started).create().startCommand(0, 1);

        click(R.id.iv_play);
        await(PlayerState.Pause, 0);
        click(R.id.iv_play);
        await(PlayerState.Play, 0);
        click(R.id.iv_forward);
        await(PlayerState.Play, 1);
        click(R.id.iv_backward);
        await(PlayerState.Play, 0);
        click(R.id.tv_close);
        await(PlayerState.Stop, 0);
        assertNull(notifications().getNotification(1001));
        // what the play button of the stopped notification sends
        app.sendBroadcast(new Intent("com.seldavo.action.REQUEST_VIDEO_PLAY"));
        await(PlayerState.Play, 0);
    }

    private void dragUp(View view, float x) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 300, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0));
        }
    }

    private void click(int id) {
        notifications().getNotification(1001).bigContentView.apply(app, new FrameLayout(app))
                .findViewById(id).performClick();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    private void await(PlayerState state, int index) {
        TestMedia.waitUntil(() -> player.getPlayerState() == state && player.getPlayingIndex() == index);
    }
}
