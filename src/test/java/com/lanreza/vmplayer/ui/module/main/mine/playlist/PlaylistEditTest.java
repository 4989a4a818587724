package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 26 and 27: a playlist is created from the "+" tile and from the playlist screen, with tips
 * for an empty or taken name; a long press renames or deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditTest {

    private View screen;

    @Test
    public void createRenameAndDeletePlaylists() {
        Activity app = start();
        screen = app.getWindow().getDecorView();
        GridView tiles = app.findViewById(R.id.gv_playlist);
        ((View) tiles.getParent().getParent()).scrollTo(0, tiles.getTop()); // the user scrolls down
        tap(tiles.getChildAt(tiles.getChildCount() - 1));
        answer("", "Could not create the playlist");
        shown(screen, R.id.iv_add).performClick(); // a quick double tap opens one dialog
        tap(shown(screen, R.id.iv_add));
        answer("My favorites", "A playlist with this name already exists");
        tap(shown(screen, R.id.iv_add));
        answer("Road", "Playlist created");
        tap(shown(screen, R.id.iv_back));
        text(screen, "Road");
        assertEquals("2", label(screen, R.id.tv_playlist_count));

        tap(shown(screen, R.id.rl_playlist));
        longPress("Road");
        tap(text(screen, "Rename"));
        assertEquals("Road", ((EditText) inDialog(R.id.et_input)).getText().toString());
        answer("My favorites", "A playlist with this name already exists");
        longPress("Road");
        tap(text(screen, "Rename"));
        answer("Trip", "Playlist renamed");
        longPress("Trip");
        tap(text(screen, "Delete"));
        tap(inDialog(R.id.tv_right));
        assertEquals("Playlist deleted", toast());
        assertEquals(1, ((ListView) shown(screen, R.id.lv_playlist)).getCount());
    }

    /** Types the name into the open dialog, takes its right button and checks the tip. */
    private void answer(String name, String tip) {
        ((EditText) inDialog(R.id.et_input)).setText(name);
        tap(inDialog(R.id.tv_right));
        assertEquals(tip, toast());
    }

    private void longPress(String name) {
        View row = (View) text(screen, name).getParent().getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        settle();
    }
}
