package com.lanreza.vmplayer.ui.module.main.mine.playinglist;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 33: in the queue a tap plays a song, "x" removes one, the mode button cycles, Clear empties it. */
@RunWith(RobolectricTestRunner.class)
public class PlayingListTest {

    @Test
    public void queuePlaysRemovesCyclesAndClears() {
        TestMedia.song("Music/a.mp3", "Al", "Hits");
        TestMedia.song("Music/b.mp3", "Bo", "Hits");
        TestMedia.song("Music/c.mp3", "Cy", "Hits");
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = app.getWindow().getDecorView();
        View footer = app.findViewById(R.id.fl_footer);
        MusicPlayer player = MusicPlayer.getInstance(app);
        TestMedia.settle();
        tap(text(screen, "Music"));
        tap(text(screen, "a"));
        tap(TestMedia.shown(footer, R.id.iv_list));
        text(screen, "Playing list (3 songs)");
        ListView queue = (ListView) TestMedia.shown(screen, R.id.lv_music_playing_list);
        assertEquals(0, queue.getCheckedItemPosition());

        tap(text(screen, "c - Cy"));
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("c.mp3"));
        assertEquals(2, queue.getCheckedItemPosition());
        tap(((View) text(screen, "b - Bo").getParent()).findViewById(R.id.iv_remove_music));
        text(screen, "Playing list (2 songs)");
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("c.mp3"));

        tap(TestMedia.shown(screen, R.id.iv_play_mode));
        assertEquals("Repeat one", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayerMode.SingleLoop, player.getPlayerMode());

        tap(text(screen, "Clear"));
        assertNull(TestMedia.shown(screen, R.id.lv_music_playing_list));
        assertEquals(0, player.getPlaylistSize());
        assertEquals(PlayerState.Pause, player.getPlayerState());
        text(footer, "No music playing");
    }
}
