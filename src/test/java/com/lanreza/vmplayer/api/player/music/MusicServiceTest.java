/*
 * Drives one playback session through MainActivity on Robolectric. Two 60000 ms songs are added,
 * the Music screen is opened and song a is tapped. The service start that the tap asks for is
 * replayed into a MusicPlayerService that the test builds itself. The test then works the
 * MusicPlayer from getInstance through three control paths in turn: the notification's expanded
 * buttons, the headset button counted by presses, and media key broadcasts. Its state and path are
 * read after each step. ShadowMediaPlayer's create listener collects every player made, so the end
 * can count those not released.
 */
package com.lanreza.vmplayer.api.player.music;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 34 and 35: playing starts the music service with its notification; music goes on in the
 * background; the notification's buttons and the headset and media keys reach the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    /**
     * Filled by the test before any helper runs; notification, playing, press and key all read
     * them.
     */
    private Activity app;
    private MusicPlayer player;

    @Test
    public void serviceNotificationAndKeysControlMusic() {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // Set before the app starts, so players created during setup and every later play are in
        // the final count.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> made.add(shadow));
        add("Music/a.mp3", 60000);
        add("Music/b.mp3", 60000);
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        app = started.get();
        player = MusicPlayer.getInstance(app);
        settle();
        tap(text(app.getWindow().getDecorView(), "Music"));
        tap(text(app.getWindow().getDecorView(), "a"));
        // Robolectric only records the start request, so the service is built from that same
        // intent and given one start command by hand.
        Intent service = startedService("com.seldavo.MusicPlayerService");
        assertEquals("com.seldavo.MusicPlayerService", service.getAction());
        MusicPlayerService running = Robolectric.buildService(MusicPlayerService.class, service)
                .create().startCommand(0, 1).get();
        started.pause().stop(); // the user goes to the launcher
        settle();
        assertEquals(PlayerState.Play, player.getPlayerState());

        // 1000 is also the id that notification() looks up in the NotificationManager.
        assertEquals(1000, shadowOf(running).getLastForegroundNotificationId());
        // The content intent is a PendingIntent; its saved intent must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(running)
                .getLastForegroundNotification().contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("a", ((TextView) notification().findViewById(R.id.tv_music_name)).getText());
        // The song was playing, so iv_play toggles it to pause.
        tap(notification().findViewById(R.id.iv_play));
        assertEquals(PlayerState.Pause, player.getPlayerState());
        // Forward moves from a, the tapped song, to b.
        tap(notification().findViewById(R.id.iv_forward));
        assertTrue(playing("b.mp3"));

        // As traced here, one press toggles play and pause, three go back (b to a), and two go
        // forward (a to b). Each count needs waitUntil because it only acts after the counting
        // window ends.
        press(1);
        waitUntil(() -> player.getPlayerState() == PlayerState.Pause);
        press(3);
        waitUntil(() -> playing("a.mp3"));
        press(2);
        waitUntil(() -> playing("b.mp3"));
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertTrue(playing("a.mp3"));
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        assertEquals(PlayerState.Stop, player.getPlayerState());
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(PlayerState.Play, player.getPlayerState());
        // 30000 is half of the 60000 ms song. If either PLAY below restarted the song, getPosition
        // would fall under this mark.
        player.seekTo(30000);
        key(KeyEvent.KEYCODE_MEDIA_PAUSE);
        key(KeyEvent.KEYCODE_MEDIA_PLAY); // a paused song resumes, a playing one goes on
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(PlayerState.Play, player.getPlayerState());
        assertTrue(player.getPosition() >= 30000);

        // Close must both stop the player and remove the posted notification.
        tap(notification().findViewById(R.id.tv_close));
        assertEquals(PlayerState.Stop, player.getPlayerState());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        app.sendBroadcast(new Intent("com.seldavo.action.REQUEST_MUSIC_PLAY")); // the stopped state's play
        waitUntil(() -> player.getPlayerState() == PlayerState.Play);
        // each player a play after a stop replaced is released; only the playing one is held
        assertEquals(1, made.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
    }

    /** The notification as the status bar draws it when pulled down. */
    private View notification() {
        // bigContentView is the expanded layout that holds the buttons found by id. apply inflates
        // a new view on each call, so the result reflects the notification as last posted.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1000);
        return shown.bigContentView.apply(app, new FrameLayout(app));
    }

    /**
     * Matches by path suffix; the only songs added are Music/a.mp3 and Music/b.mp3, so each suffix
     * picks exactly one.
     */
    private boolean playing(String song) {
        return player.getPlayInfo().getMediaPath().endsWith(song);
    }

    /** The headset button pressed so many times within a second, once the last count is over. */
    private void press(int times) {
        // Settling first keeps presses from an earlier call out of this burst.
        settle();
        for (int i = 0; i < times; i++) {
            // Sent back to back with no settle between them, so all of them fall in one count.
            app.sendBroadcast(button(KeyEvent.KEYCODE_HEADSETHOOK));
        }
    }

    private void key(int code) {
        // Unlike press, this settles after sending, so a media key's effect can be asserted right
        // after the call.
        app.sendBroadcast(button(code));
        settle();
    }

    /**
     * Only an ACTION_DOWN event is built; no matching up event is sent.
     */
    private static Intent button(int code) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }
}
