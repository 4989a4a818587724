/*
 * Exercises the music checklist. Songs a, b and c are created and the Music tile is opened. select
 * opens the checklist from the more menu and checks songs by name. Successive rounds unmark and
 * mark songs as new, add one song to a playlist and delete two, and a toast confirms each round.
 * The playlist screen then counts the added song. The app and screen fields are set at the start
 * and used by select and newTip.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 24: checked songs are marked or unmarked new, added to a playlist or deleted. */
@RunWith(RobolectricTestRunner.class)
public class SongMultiSelectTest {

    private Activity app;
    private View screen;

    @Test
    public void checkedSongsAreMarkedAddedAndDeleted() {
        File a = add("Music/a.mp3", 60000);
        File b = add("Music/b.mp3", 60000);
        add("Music/c.mp3", 60000);
        app = start();
        screen = app.getWindow().getDecorView();
        tap(text(screen, "Music"));

        select("a", "b");
        // The two checked songs show in the select-all label.
        text(screen, "Select all (2)");
        tap(text(screen, "Unmark new"));
        assertEquals("New mark removed", toast());
        // Only a and b lost their new tip; c keeps its tip.
        assertEquals(View.GONE + " " + View.GONE + " " + View.VISIBLE, newTip("a") + " " + newTip("b") + " " + newTip("c"));
        select("a");
        tap(text(screen, "Mark as new"));
        assertEquals("Marked as new", toast());
        assertEquals(View.VISIBLE, newTip("a"));

        select();
        // With nothing checked, delete is disabled.
        assertFalse(shown(screen, R.id.tv_delete).isEnabled());
        tap(text(screen, "Select all (0)"));
        // Select all checks all three songs, then deselect all clears them before c alone is
        // checked.
        tap(text(screen, "Deselect all (3)"));
        tap(text(screen, "c"));
        tap(text(screen, "Add to playlist"));
        tap(text(screen, "My favorites"));
        assertEquals("Songs added to playlist", toast());

        select("a", "b");
        tap(text(screen, "Delete"));
        // The delete result can arrive after the tap returns, so the test polls for its toast.
        waitUntil(() -> "Deleted: 2 succeeded, 0 failed".equals(toast()));
        assertFalse(a.exists() || b.exists());
        settle();
        text(screen, "/1");
        tap(shown(screen, R.id.iv_back));
        tap(shown(screen, R.id.rl_playlist));
        // c, the song added to the playlist, is not deleted, so the playlist still counts one
        // song.
        text(screen, "1 songs");
    }

    /** Opens the checklist from the sort menu and checks the songs. */
    private void select(String... songs) {
        tap(shown(screen, R.id.iv_more));
        tap(text(shadowOf(app.getApplication()).getLatestPopupWindow().getContentView(), "Select"));
        for (String song : songs) {
            tap(text(screen, song));
        }
    }

    private int newTip(String song) {
        // Returns a View visibility constant, which the test compares with GONE or VISIBLE.
        return inRow(screen, song, R.id.iv_new_tips).getVisibility();
    }
}
