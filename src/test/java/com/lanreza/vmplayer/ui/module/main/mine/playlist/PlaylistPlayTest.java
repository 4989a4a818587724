package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Jobs 28 to 30: a playlist opens from its tile, gets songs from the import checklist, plays them
 * (a tap, shuffle all) and loses them again from a song's menu or the checklist.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayTest {

    @Test
    public void playlistImportsPlaysAndRemovesSongs() {
        File a = TestMedia.add("Music/a.mp3", 5000);
        TestMedia.add("Music/b.mp3", 5000);
        TestMedia.add("Music/c.mp3", 5000);
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = app.getWindow().getDecorView();
        MusicPlayer player = MusicPlayer.getInstance(app);
        TestMedia.settle();
        GridView tiles = app.findViewById(R.id.gv_playlist);
        ((View) tiles.getParent().getParent()).scrollTo(0, tiles.getTop()); // the user scrolls down
        tap(text(screen, "My favorites"));
        text(screen, "This playlist is empty");

        tap(text(screen, "Add songs"));
        assertFalse(TestMedia.shown(screen, R.id.tv_import_music).isEnabled());
        tap(text(screen, "a"));
        tap(text(screen, "c"));
        tap(text(screen, "Select all (2)"));
        tap(text(screen, "Deselect all (3)"));
        tap(text(screen, "a"));
        tap(text(screen, "c"));
        tap(text(screen, "Add"));
        TestMedia.waitUntil(() -> TestMedia.shown(screen, R.id.tv_import_music) == null);
        assertEquals("Songs added to playlist", ShadowToast.getTextOfLatestToast());

        tap(text(screen, "c"));
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("c.mp3"));
        assertEquals(2, player.getPlaylistSize());
        ListView songs = (ListView) TestMedia.shown(screen, R.id.lv_music_list);
        assertEquals("c", ((TextView) songs.getChildAt(songs.getCheckedItemPosition())
                .findViewById(R.id.tv_music_name)).getText());
        tap(text(screen, "Shuffle all (2 songs)"));
        assertEquals(PlayerMode.Random, player.getPlayerMode());

        tap(((View) text(screen, "c").getParent().getParent()).findViewById(R.id.ib_option));
        tap(text(screen, "Delete"));
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove this song from the playlist?");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("Removed from playlist", ShadowToast.getTextOfLatestToast());
        text(screen, "Shuffle all (1 songs)");

        tap(TestMedia.shown(screen, R.id.iv_select_all));
        tap(text(screen, "a"));
        tap(text(screen, "Delete"));
        assertEquals("Removed from playlist", ShadowToast.getTextOfLatestToast());
        text(screen, "This playlist is empty");
        assertTrue(a.exists());
    }
}
