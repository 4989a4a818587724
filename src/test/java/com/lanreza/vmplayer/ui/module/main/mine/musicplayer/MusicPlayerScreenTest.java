/*
 * Drives the full music player screen of a started app through taps and touches, using the
 * statically imported helpers to seed songs, find views and read toasts. Three songs are seeded,
 * the song list is opened and song c is started, then its footer entry opens the full player. Each
 * step's result is read from the views or from the shared MusicPlayer instance. The checks run in
 * this order because each step leaves the player on the song and mode that the next step expects.
 */
package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 32: the full player shows the covers, title, artist and time, seeks, goes back and forth,
 * pauses, cycles the play mode with its tip, adds the song to a playlist and opens the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerScreenTest {

    private View screen;

    @Test
    public void fullPlayerShowsAndControlsTheSong() {
        song("Music/a.mp3", "Al", "Hits");
        song("Music/b.mp3", "Bo", "Hits");
        // c is given 60000 ms, which the total-time label later shows as 1:00.
        add("Music/c.mp3", 60000);
        Activity app = start();
        screen = app.getWindow().getDecorView();
        MusicPlayer player = MusicPlayer.getInstance(app);
        tap(text(screen, "Music"));
        tap(text(screen, "c"));
        // c appears both in the song list and in the footer, so the lookup is limited to the
        // footer, and that tap opens the full player.
        tap(text(app.findViewById(R.id.fl_footer), "c"));

        assertEquals(3, ((ViewPager) shown(screen, R.id.vp_album_img)).getAdapter().getCount());
        assertEquals("1:00", label(screen, R.id.tv_timeline_total));
        View time = shown(screen, R.id.sb_timeline);
        // A press and release at the bar's middle aims at half of 60000 ms, which is 30000; the
        // check below allows 20000 to 40000.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            time.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, time.getWidth() / 2f, time.getHeight() / 2f, 0));
        }
        settle();
        assertTrue(player.getPosition() > 20000 && player.getPosition() < 40000);

        tap(shown(screen, R.id.iv_backward));
        assertEquals("b Bo", label(screen, R.id.tv_music_name) + " " + label(screen, R.id.tv_singer_name));
        tap(shown(screen, R.id.iv_forward));
        // From b, two steps forward pass c and then wrap around to a.
        tap(shown(screen, R.id.iv_forward));
        assertEquals("a", label(screen, R.id.tv_music_name));
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("a.mp3"));
        tap(shown(screen, R.id.iv_play));
        assertEquals(PlayerState.Pause, player.getPlayerState());
        tap(shown(screen, R.id.iv_play));
        assertEquals(PlayerState.Play, player.getPlayerState());

        String tips = "";
        for (int i = 0; i < 3; i++) {
            tap(shown(screen, R.id.iv_play_mode));
            tips += toast() + ", ";
        }
        assertEquals("Repeat one, Shuffle, Play in order, ", tips);
        for (String tip : new String[] {"Added to playlist", "Already in this playlist"}) {
            tap(shown(screen, R.id.iv_add_to_playlist));
            tap(text(screen, "My favorites"));
            assertEquals(tip, toast());
        }
        tap(shown(screen, R.id.iv_playing_list));
        text(screen, "Playing list (3 songs)");
    }
}
