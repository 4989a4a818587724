package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 18 and 19: an artist, album or folder opens its songs; a tap plays a song and its list
 * becomes the queue, the song highlighted; shuffle plays the list in random order. The song menu
 * of a group deletes a song too (job 22).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicPlayTest {

    @Test
    public void groupsOpenTheirSongsAndPlayThem() {
        TestMedia.song("Music/a.mp3", "Al", "Hits");
        TestMedia.song("Music/b.mp3", "Bo", "Hits");
        TestMedia.song("Other/c.mp3", "Bo", "Live");
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = app.getWindow().getDecorView();
        MusicPlayer player = MusicPlayer.getInstance(app);
        TestMedia.settle();
        tap(text(screen, "Music"));

        tap(text(screen, "Folders"));
        tap(text(screen, "Music"));
        text(screen, "Shuffle all (2 songs)");
        tap(text(screen, "b"));
        assertEquals(PlayerState.Play, player.getPlayerState());
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("Music/b.mp3"));
        assertEquals(2, player.getPlaylistSize());
        assertEquals(PlayerMode.ListSequence, player.getPlayerMode());
        assertEquals(1, ((ListView) TestMedia.shown(screen, R.id.lv_local_music)).getCheckedItemPosition());
        tap(((View) text(screen, "a").getParent().getParent()).findViewById(R.id.ib_option));
        tap(text(screen, "Delete"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("Song deleted", ShadowToast.getTextOfLatestToast());
        text(screen, "Shuffle all (1 songs)");
        tap(TestMedia.shown(screen, R.id.iv_back));

        tap(text(screen, "Artists"));
        tap(text(screen, "Bo"));
        text(screen, "Shuffle all (2 songs)");
        tap(text(screen, "Shuffle all (2 songs)"));
        assertEquals(PlayerMode.Random, player.getPlayerMode());
        assertEquals(PlayerState.Play, player.getPlayerState());
        String queue = "";
        for (Object song : player.getPlaylist()) {
            queue += ((MediaInfo) song).getMediaPath().replaceAll(".*/", " ");
        }
        assertEquals(" b.mp3 c.mp3", queue);
        tap(TestMedia.shown(screen, R.id.iv_back));

        tap(text(screen, "Albums"));
        tap(text(screen, "Live"));
        tap(text(screen, "c"));
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("Other/c.mp3"));
        assertEquals(1, player.getPlaylistSize());
    }
}
