/*
 * Starts video a, switches the player to audio mode, then drives playback from the notification
 * alone. The player activity finishes while the shared VideoPlayer keeps playing. The service the
 * app started is built from its intent, and its foreground notification is checked as the one
 * shown under id 1001. The press helper clicks buttons in that notification's expanded layout. It
 * checks play and pause, next and previous with playback continuing, and close, which stops
 * playback and removes the notification; a play broadcast then restarts playback.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayerService;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: audio mode plays on in the background with a notification whose buttons work. */
@RunWith(RobolectricTestRunner.class)
public class VideoBackgroundJobTest {

    @Test
    public void audioModePlaysOnWithANotificationThatControlsIt() {
        TestMedia.add("Movies/a.mp4", 600000);
        TestMedia.add("Movies/b.mp4", 600000);
        MainActivity app = home();
        // Index 0 opens a, the first of the two seeded videos.
        VideoPlayerActivity player = play(app, 0);
        VideoPlayer video = VideoPlayer.getInstance(player);
        tap(player.findViewById(R.id.rl_root), R.id.ib_audio_mode);
        assertTrue(player.isFinishing());
        assertTrue(video.isPlaying());

        Intent started = TestMedia.startedService("com.seldavo.VideoPlayerService"); // the system runs it
        // Robolectric records started services without running them, so the captured intent is
        // used to create the service and deliver one start command.
        VideoPlayerService service = Robolectric.buildService(VideoPlayerService.class, started).create()
                .startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(1001);
        assertEquals(shown, shadowOf(service).getLastForegroundNotification());
        // Tapping the notification body reopens the player activity.
        assertEquals(VideoPlayerActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        press(notifications, R.id.iv_play);
        assertEquals(PlayerState.Pause, video.getPlayerState());
        press(notifications, R.id.iv_play);
        assertEquals(PlayerState.Play, video.getPlayerState());
        press(notifications, R.id.iv_forward);
        assertEquals("b", playing());
        assertTrue(video.isPlaying());
        press(notifications, R.id.iv_backward);
        assertEquals("a", playing());
        assertTrue(video.isPlaying());
        press(notifications, R.id.tv_close);
        assertEquals(PlayerState.Stop, video.getPlayerState());
        assertNull(shadowOf(notifications).getNotification(1001));
        app.sendBroadcast(new Intent("com.seldavo.action.REQUEST_VIDEO_PLAY")); // the stopped state's play
        // The wait lets the broadcast's play request take effect.
        TestMedia.waitUntil(video::isPlaying);
    }

    /** Taps a button of the video notification as it is shown now. */
    private static void press(NotificationManager notifications, int id) {
        // The notification is read on each call, so a press acts on whatever was last posted under
        // 1001.
        Notification shown = shadowOf(notifications).getNotification(1001);
        Context context = RuntimeEnvironment.getApplication();
        // apply inflates the expanded layout into a throwaway parent, so the button is a real view
        // that can be clicked; settle then lets the click's effects run.
        shown.bigContentView.apply(context, new FrameLayout(context)).findViewById(id).performClick();
        TestMedia.settle();
    }
}
