/*
 * Opens video a in the player and drives every control the user has: the first-start guide and
 * Back, play and pause, next and previous, and seeking by bar and by swipe. It also covers
 * brightness and volume swipes, pinch zoom and scale modes, orientation and screen locks, and the
 * playing-list popup. After Back closes the player, reopening it shows no guide. By counting the
 * media players Robolectric created, it then checks that a kernel switch releases the replaced
 * players. Last, it checks that each of the three video kernels reports a finished seek to a
 * listener built as a dynamic proxy.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.api.player.video.kernel.VideoKernel;
import com.lanreza.vmplayer.api.player.video.kernel.VideoKernelListener;
import com.lanreza.vmplayer.api.player.video.kernel.apollo.ApolloKernel;
import com.lanreza.vmplayer.api.player.video.kernel.system.SystemKernel;
import com.lanreza.vmplayer.api.player.video.kernel.vitamio.VitamioKernel;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 10: the player's buttons, bars, drags, pinch, locks, list popup, guide and Back. */
@RunWith(RobolectricTestRunner.class)
public class VideoControlsJobTest {

    @Test
    public void controlsDriveThePlayer() throws Exception {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // Every media player created from here on is recorded, so the check near the end can count
        // the ones not yet released.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(shadow));
        File clip = TestMedia.add("Movies/a.mp4", 600000);
        TestMedia.add("Movies/b.mp4", 600000);
        MainActivity app = home();
        VideoPlayerActivity player = play(app, 0);
        VideoPlayer video = VideoPlayer.getInstance(player);
        View screen = player.findViewById(R.id.rl_root);
        View guide = player.findViewById(R.id.rl_video_player_guide);

        assertEquals(View.VISIBLE, guide.getVisibility()); // first start only
        // While the guide shows, Back only hides it and the player stays open.
        back(player);
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(player.isFinishing());

        tap(screen, R.id.ib_play);
        assertEquals(PlayerState.Pause, video.getPlayerState());
        tap(screen, R.id.ib_play);
        assertEquals(PlayerState.Play, video.getPlayerState());
        tap(screen, R.id.ib_next);
        assertEquals("b", playing());
        pass(3);
        tap(screen, R.id.ib_previous); // past 2 s: back to the start of b
        assertEquals("b", playing());
        assertTrue(video.getPosition() < 1000);
        tap(screen, R.id.ib_previous); // a was watched: the resume dialog, then start over
        // The negative button starts a over instead of resuming.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestMedia.settle();
        assertEquals("a", playing());
        assertEquals(PlayerState.Play, video.getPlayerState());

        SeekBar bar = player.findViewById(R.id.sb_timeline);
        pass(2);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        // The bar's own listener is called around setProgress, as in a user's drag: start, move to
        // 300000 ms of 600000, stop.
        drag.onStartTrackingTouch(bar);
        bar.setProgress(300000);
        drag.onStopTrackingTouch(bar);
        TestMedia.settle();
        assertEquals(300000, video.getPosition(), 1000);
        // to the right: 80 px past the slop is a quarter width, so a sixteenth of the length on
        drag(screen, 80, 320, 240, 320);
        // A sixteenth of 600000 ms is 37500, added to 300000.
        assertEquals(337500, video.getPosition(), 1000);

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // The view is 320 px wide per the seek comment above, so x 100 lies in the left half and x
        // 250 in the right; each drag moves 100 px up.
        drag(screen, 100, 300, 100, 200); // left side up: brighter, not louder
        assertEquals(0.65f, player.getWindow().getAttributes().screenBrightness, 0.01f);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        drag(screen, 250, 300, 250, 200); // right side up: louder, not brighter
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0.65f, player.getWindow().getAttributes().screenBrightness, 0.01f);

        View surface = player.findViewById(R.id.sv_video_player);
        pinch(screen);
        assertEquals("Scale:118%", ((TextView) player.findViewById(R.id.tv_player_notify)).getText().toString());
        // 378 matches 118% of the 320 px view width, rounded.
        assertEquals(378, surface.getLayoutParams().width);
        tap(screen, R.id.ib_video_scale_mode);
        assertEquals(VideoPlayer.VideoScaleMode.Origin, video.getScaleMode());
        tap(screen, R.id.ib_video_scale_mode);
        assertEquals(VideoPlayer.VideoScaleMode.Adapt, video.getScaleMode());

        tap(screen, R.id.ib_lock_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        tap(screen, R.id.ib_unlock_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        tap(screen, R.id.ib_lock_screen);
        assertEquals(View.GONE, player.findViewById(R.id.ll_play_bar).getVisibility());
        int at = video.getPosition();
        drag(screen, 80, 320, 240, 320); // locked: swipes neither seek nor turn the volume up
        drag(screen, 250, 300, 250, 200);
        assertEquals(at, video.getPosition(), 1000);
        // The volume stays at 2, the level from the earlier unlocked drag.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(screen, R.id.ib_unlock_screen);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_play_bar).getVisibility());

        tap(screen, R.id.ib_playing_list);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.lv_option_list)).performItemClick(null, 1, 0);
        TestMedia.settle();
        assertFalse(popup.isShowing());
        assertEquals("b", playing());

        back(player);
        // Once the guide is gone, Back finishes the player and stops playback.
        assertTrue(player.isFinishing());
        assertEquals(PlayerState.Stop, video.getPlayerState());
        player = play(app, 0);
        assertEquals(View.GONE, player.findViewById(R.id.rl_video_player_guide).getVisibility());

        // paused, then a decoder install switches the kernel: every kernel replaced was released,
        // so only the music's media player and the new kernel's are left
        tap(player.findViewById(R.id.rl_root), R.id.ib_play);
        // The decoder-install broadcast makes the player switch to another kernel.
        player.sendBroadcast(new Intent("com.seldavo.action.RESPONSE_VITAMIO_INSTALL_SUCCESS"));
        TestMedia.settle();
        // Media players not in END are still held, and the comment above expects exactly two.
        assertEquals(2, made.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());

        // every kernel passes a finished seek on
        List<String> heard = new ArrayList<>();
        // The proxy records the name of every listener callback it receives.
        VideoKernelListener ear = (VideoKernelListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {VideoKernelListener.class}, (l, m, args) -> heard.add(m.getName()));
        // Each kernel is fresh and pointed at the same clip. It is prepared and then seeked to
        // 1000 ms, with a settle after each asynchronous step.
        for (VideoKernel k : new VideoKernel[] {new SystemKernel(app), new ApolloKernel(app), new VitamioKernel(app)}) {
            k.setListener(ear);
            k.setDataSource(clip.getAbsolutePath());
            k.prepareAsync();
            TestMedia.settle();
            k.seekTo(1000);
            TestMedia.settle();
        }
        assertEquals(3, Collections.frequency(heard, "onSeekComplete"));
    }

    /** Two fingers around (160, 250) spread from 120 to 520 px apart. */
    private static void pinch(View v) {
        // The second pointer's index, 1, is shifted into the action bits to mark which pointer
        // goes down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int move = MotionEvent.ACTION_MOVE;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, move, move, move,
                move, move, MotionEvent.ACTION_POINTER_UP | second, MotionEvent.ACTION_UP};
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        p[0].id = 0;
        p[1].id = 1;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Half the gap is 60 for events 0 and 1, then grows by 40 per event up to 260 at event
            // 6. So the fingers go from 120 to 520 px apart and hold there to the end.
            float spread = 60 + 40 * Math.max(0, Math.min(i - 1, 5));
            c[0].x = 160 - spread;
            c[1].x = 160 + spread;
            c[0].y = c[1].y = 250;
            // Only the first DOWN and the last UP carry one pointer, which is then the first entry
            // of each array.
            int fingers = (i == 0 || i == actions.length - 1) ? 1 : 2;
            // All events share the down time t and are 20 ms apart.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], fingers, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        TestMedia.settle();
    }
}
