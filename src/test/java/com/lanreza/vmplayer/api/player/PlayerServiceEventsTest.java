/*
 * Checks how music playback answers system events. It plays song a from the Music screen, builds
 * MusicPlayerService from the start intent the app asked for, and sends calls, audio-focus
 * changes, unplug broadcasts and screen on and off to the app. After each event, is settles the
 * looper and checks the player state. Pauses caused by unplugging do not undo themselves, so the
 * footer's play button is tapped before the next event. Turning the screen off opens the
 * lock-screen activity, whose labels and buttons are checked against the same player.
 */
package com.lanreza.vmplayer.api.player;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicPlayerService;
import com.lanreza.vmplayer.ui.module.main.screenlock.MusicScreenLockActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Jobs 36 and 37: a ringing call pauses the music and hanging up resumes it; losing the audio
 * focus and unplugging pause it; the screen going off opens the lock-screen player, which shows
 * the time, date and song, plays, pauses and changes the song, and closes once music has stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceEventsTest {

    /**
     * Set once in the test and read by is.
     */
    private MusicPlayer player;

    @Test
    public void systemEventsReachTheMusicAndTheLockScreen() {
        song("Music/a.mp3", "Al", "Hits");
        song("Music/b.mp3", "Bo", "Hits");
        Activity app = start();
        player = MusicPlayer.getInstance(app);
        tap(text(app.getWindow().getDecorView(), "Music"));
        tap(text(app.getWindow().getDecorView(), "a"));
        // Robolectric does not run a service the app only asked to start. The intent found for
        // this action is used to create the service and deliver one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(MusicPlayerService.class,
                startedService("com.seldavo.MusicPlayerService")).create().startCommand(0, 1);
        // This play button is taken once and tapped again later to resume after the pauses from
        // unplugging.
        View play = shown(app.findViewById(R.id.fl_footer), R.id.iv_play);

        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        is(PlayerState.Pause);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        is(PlayerState.Play);
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        is(PlayerState.Pause);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        is(PlayerState.Play);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        is(PlayerState.Pause);
        // Unlike the call and focus cases, the noisy broadcast has no matching event that resumes
        // play, so the test resumes it with a tap.
        tap(play);
        // A headset plug broadcast with state 0 reports the headset unplugged.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        is(PlayerState.Pause);
        tap(play);

        // The time is read before the broadcast. The later check accepts this value or the current
        // one, so the minute turning over during the test does not make it fail.
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle();
        Intent opened = shadowOf(app.getApplication()).getNextStartedActivity();
        assertEquals(MusicScreenLockActivity.class.getName(), opened.getComponent().getClassName());
        Activity lock = Robolectric.buildActivity(MusicScreenLockActivity.class, opened).setup().get();
        View screen = lock.getWindow().getDecorView();
        String time = label(screen, R.id.tv_time);
        assertTrue(time.equals(before) || time.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        // The date label has to start with the full weekday and month name in the default locale.
        assertTrue(label(screen, R.id.tv_date).startsWith(new SimpleDateFormat("EEEE, MMMM").format(new Date())));
        assertEquals("a Al", label(screen, R.id.tv_music_name) + " " + label(screen, R.id.tv_singer_name));
        tap(screen.findViewById(R.id.iv_play));
        is(PlayerState.Pause);
        tap(screen.findViewById(R.id.iv_play));
        is(PlayerState.Play);
        // Forward moves to b and its artist, Bo, and backward returns to a.
        tap(screen.findViewById(R.id.iv_forward));
        assertEquals("b Bo", label(screen, R.id.tv_music_name) + " " + label(screen, R.id.tv_singer_name));
        tap(screen.findViewById(R.id.iv_backward));
        assertEquals("a", label(screen, R.id.tv_music_name));

        // While the music is still playing, the screen coming on leaves the lock screen open.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        assertFalse(lock.isFinishing());
        // Once the stop broadcast is sent, the next screen-on must finish the lock screen.
        app.sendBroadcast(new Intent("com.seldavo.action.REQUEST_MUSIC_STOP")); // the notification's close
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        settle();
        assertTrue(lock.isFinishing());
    }

    /**
     * State changes arrive through the looper and background work, so the looper settles before
     * the state is read.
     */
    private void is(PlayerState state) {
        settle();
        assertEquals(state, player.getPlayerState());
    }
}
