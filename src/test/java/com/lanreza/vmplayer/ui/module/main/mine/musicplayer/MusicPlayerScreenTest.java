package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 32: the full player shows the covers, title, artist and time, seeks, goes back and forth,
 * pauses, cycles the play mode with its tip, adds the song to a playlist and opens the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerScreenTest {

    private View screen;

    @Test
    public void fullPlayerShowsAndControlsTheSong() {
        TestMedia.song("Music/a.mp3", "Al", "Hits");
        TestMedia.song("Music/b.mp3", "Bo", "Hits");
        TestMedia.add("Music/c.mp3", 60000);
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = app.getWindow().getDecorView();
        MusicPlayer player = MusicPlayer.getInstance(app);
        TestMedia.settle();
        tap(text(screen, "Music"));
        tap(text(screen, "c"));
        tap(text(app.findViewById(R.id.fl_footer), "c"));

        assertEquals(3, ((ViewPager) TestMedia.shown(screen, R.id.vp_album_img)).getAdapter().getCount());
        assertEquals("1:00", shown(R.id.tv_timeline_total));
        SeekBar time = (SeekBar) TestMedia.shown(screen, R.id.sb_timeline);
        touch(time, MotionEvent.ACTION_DOWN);
        touch(time, MotionEvent.ACTION_UP);
        TestMedia.settle();
        assertTrue(player.getPosition() > 20000 && player.getPosition() < 40000);

        tap(TestMedia.shown(screen, R.id.iv_backward));
        assertEquals("b Bo", shown(R.id.tv_music_name) + " " + shown(R.id.tv_singer_name));
        tap(TestMedia.shown(screen, R.id.iv_forward));
        tap(TestMedia.shown(screen, R.id.iv_forward));
        assertEquals("a", shown(R.id.tv_music_name));
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("a.mp3"));
        tap(TestMedia.shown(screen, R.id.iv_play));
        assertEquals(PlayerState.Pause, player.getPlayerState());
        tap(TestMedia.shown(screen, R.id.iv_play));
        assertEquals(PlayerState.Play, player.getPlayerState());

        String tips = "";
        for (int i = 0; i < 3; i++) {
            tap(TestMedia.shown(screen, R.id.iv_play_mode));
            tips += ShadowToast.getTextOfLatestToast() + ", ";
        }
        assertEquals("Repeat one, Shuffle, Play in order, ", tips);

        tap(TestMedia.shown(screen, R.id.iv_add_to_playlist));
        tap(text(screen, "My favorites"));
        assertEquals("Added to playlist", ShadowToast.getTextOfLatestToast());
        tap(TestMedia.shown(screen, R.id.iv_add_to_playlist));
        tap(text(screen, "My favorites"));
        assertEquals("Already in this playlist", ShadowToast.getTextOfLatestToast());
        tap(TestMedia.shown(screen, R.id.iv_playing_list));
        text(screen, "Playing list (3 songs)");
    }

    private String shown(int id) {
        return ((TextView) TestMedia.shown(screen, id)).getText().toString();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f,
                view.getHeight() / 2f, 0));
    }
}
