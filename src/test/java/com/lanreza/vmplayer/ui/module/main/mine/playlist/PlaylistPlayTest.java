/*
 * Seeds three songs, opens the My favorites playlist from its tile, and takes it from empty
 * through import, playback and removal. Songs reach the playlist through the import checklist,
 * whose select-all label carries the count it refers to. Playing a song loads the playlist's songs
 * into the shared MusicPlayer. Removal is checked by both routes, the row menu with its confirm
 * dialog and the checklist, and the song file must outlast both.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Jobs 28 to 30: a playlist opens from its tile, gets songs from the import checklist, plays them
 * (a tap, shuffle all) and loses them again from a song's menu or the checklist.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayTest {

    @Test
    public void playlistImportsPlaysAndRemovesSongs() {
        // a's File is kept so the test can later show that removing the song from the playlist
        // leaves the file on disk.
        File a = add("Music/a.mp3", 60000);
        add("Music/b.mp3", 60000);
        add("Music/c.mp3", 60000);
        Activity app = start();
        View screen = app.getWindow().getDecorView();
        MusicPlayer player = MusicPlayer.getInstance(app);
        GridView tiles = app.findViewById(R.id.gv_playlist);
        ((View) tiles.getParent().getParent()).scrollTo(0, tiles.getTop()); // the user scrolls down
        tap(text(screen, "My favorites"));
        text(screen, "This playlist is empty");

        tap(text(screen, "Add songs"));
        // The import button is disabled while nothing is checked.
        assertFalse(shown(screen, R.id.tv_import_music).isEnabled());
        tap(text(screen, "a"));
        tap(text(screen, "c"));
        // With a and c checked, the label reads Select all (2). Tapping it checks all three, so
        // the label turns to Deselect all (3), and tapping that clears them before a and c are
        // checked again.
        tap(text(screen, "Select all (2)"));
        tap(text(screen, "Deselect all (3)"));
        tap(text(screen, "a"));
        tap(text(screen, "c"));
        tap(text(screen, "Add"));
        // The import button vanishing shows that the checklist has closed.
        waitUntil(() -> shown(screen, R.id.tv_import_music) == null);
        assertEquals("Songs added to playlist", toast());

        // Playing c queues only the playlist's two songs, hence a playlist size of 2.
        tap(text(screen, "c"));
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("c.mp3"));
        assertEquals(2, player.getPlaylistSize());
        ListView songs = (ListView) shown(screen, R.id.lv_music_list);
        // The list marks the playing song as its checked row.
        assertEquals("c", ((TextView) songs.getChildAt(songs.getCheckedItemPosition())
                .findViewById(R.id.tv_music_name)).getText());
        tap(text(screen, "Shuffle all (2 songs)"));
        assertEquals(PlayerMode.Random, player.getPlayerMode());

        tap(inRow(screen, "c", R.id.ib_option));
        tap(text(screen, "Delete"));
        assertEquals("Remove this song from the playlist?", ((TextView) inDialog(R.id.tv_content)).getText());
        tap(inDialog(R.id.tv_right));
        assertEquals("Removed from playlist", toast());
        text(screen, "Shuffle all (1 songs)");

        tap(shown(screen, R.id.iv_select_all));
        tap(text(screen, "a"));
        tap(text(screen, "Delete"));
        assertEquals("Removed from playlist", toast());
        text(screen, "This playlist is empty");
        // The file survives both removals.
        assertTrue(a.exists());
    }
}
