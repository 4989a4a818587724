package com.lanreza.vmplayer.ui.module.main.screenlock;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicPlayerService;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Job 37: the screen going off while music plays opens the lock-screen player with the time, the
 * date and the song; its buttons play, pause and change the song; it closes once the music has
 * stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicScreenLockTest {

    @Test
    public void lockScreenShowsAndControlsTheSong() {
        TestMedia.song("Music/a.mp3", "Al", "Hits");
        TestMedia.song("Music/b.mp3", "Bo", "Hits");
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        MusicPlayer player = MusicPlayer.getInstance(app);
        TestMedia.settle();
        tap(text(app.getWindow().getDecorView(), "Music"));
        tap(text(app.getWindow().getDecorView(), "a"));
        Robolectric.buildService(MusicPlayerService.class,
                shadowOf(app.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestMedia.settle();
        Intent opened = shadowOf(app.getApplication()).getNextStartedActivity();
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        Activity lock = Robolectric.buildActivity(MusicScreenLockActivity.class, opened).setup().get();
        View screen = lock.getWindow().getDecorView();

        String time = label(screen, R.id.tv_time);
        assertTrue(time.equals(before) || time.equals(new SimpleDateFormat("HH:mm").format(new Date())));
        assertTrue(label(screen, R.id.tv_date).startsWith(new SimpleDateFormat("EEEE, MMMM").format(new Date())));
        assertEquals("a Al", label(screen, R.id.tv_music_name) + " " + label(screen, R.id.tv_singer_name));
        tap(screen.findViewById(R.id.iv_play));
        assertEquals(PlayerState.Pause, player.getPlayerState());
        tap(screen.findViewById(R.id.iv_play));
        assertEquals(PlayerState.Play, player.getPlayerState());
        tap(screen.findViewById(R.id.iv_forward));
        assertEquals("b Bo", label(screen, R.id.tv_music_name) + " " + label(screen, R.id.tv_singer_name));
        tap(screen.findViewById(R.id.iv_backward));
        assertEquals("a", label(screen, R.id.tv_music_name));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestMedia.settle();
        assertFalse(lock.isFinishing());
        app.sendBroadcast(new Intent("com.seldavo.action.REQUEST_MUSIC_STOP")); // the notification's close
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestMedia.settle();
        assertTrue(lock.isFinishing());
    }

    private static String label(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
