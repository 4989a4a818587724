package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Jobs 31 and 33: the footer shows the current song, a swipe changes it, its button pauses and
 * plays, a tap opens the full player and its list button the queue; in the queue a tap plays, "x"
 * removes, the mode button cycles with its tip and Clear empties it. A song that cannot play tips.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {

    private MusicPlayer player;

    @Test
    public void footerAndQueueControlTheMusic() throws Exception {
        song("Music/a.mp3", "Al", "Hits");
        song("Music/b.mp3", "Bo", "Hits");
        song("Music/d.mp3", "Di", "Hits");
        new FileOutputStream(song("Music/c.mp3", "Cy", "Hits").getParent() + "/broken.mp3").close();
        Activity app = start();
        View screen = app.getWindow().getDecorView();
        View footer = app.findViewById(R.id.fl_footer);
        player = MusicPlayer.getInstance(app);
        text(footer, "No music playing");
        tap(text(screen, "Music"));
        tap(text(screen, "a"));
        tap(shown(screen, R.id.iv_back));
        text(footer, "a");

        tap(shown(footer, R.id.iv_play));
        assertEquals(PlayerState.Pause, player.getPlayerState());
        tap(shown(footer, R.id.iv_play));
        assertEquals(PlayerState.Play, player.getPlayerState());
        ViewPager songs = footer.findViewById(R.id.vp_music);
        songs.beginFakeDrag(); // a swipe to the left
        songs.fakeDragBy(-songs.getWidth() * 0.6f);
        songs.endFakeDrag();
        settle();
        assertEquals("b.mp3", playing());
        tap(text(footer, "b"));
        assertEquals("b", label(screen, R.id.tv_music_name));
        tap(shown(screen, R.id.iv_close));

        tap(shown(footer, R.id.iv_list));
        text(screen, "Playing list (5 songs)");
        tap(text(screen, "c - Cy"));
        assertEquals("c.mp3", playing());
        assertEquals(3, ((ListView) shown(screen, R.id.lv_music_playing_list)).getCheckedItemPosition());
        tap(inRow(screen, "a - Al", R.id.iv_remove_music));
        text(screen, "Playing list (4 songs)");
        assertEquals("c.mp3", playing());
        player.pause();
        tap(inRow(screen, "c - Cy", R.id.iv_remove_music)); // the paused current song: nothing starts
        text(screen, "Playing list (3 songs)");
        assertEquals(PlayerState.Pause, player.getPlayerState());
        tap(text(screen, "d - Di"));
        tap(inRow(screen, "d - Di", R.id.iv_remove_music)); // the playing last one: the first goes on
        text(screen, "Playing list (2 songs)");
        assertEquals("b.mp3", playing());
        assertEquals(PlayerState.Play, player.getPlayerState());
        tap(shown(screen, R.id.iv_play_mode));
        assertEquals("Repeat one", toast());
        assertEquals(PlayerMode.SingleLoop, player.getPlayerMode());
        tap(text(screen, "Clear"));
        assertNull(shown(screen, R.id.lv_music_playing_list));
        assertEquals(0, player.getPlaylistSize());
        text(footer, "No music playing");

        tap(text(screen, "Music"));
        tap(text(screen, "broken"));
        assertEquals("Cannot play this song", toast());
    }

    private String playing() {
        return player.getPlayInfo().getMediaPath().replaceAll(".*/", "");
    }
}
