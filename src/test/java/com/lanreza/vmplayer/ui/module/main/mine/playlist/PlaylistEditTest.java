package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 26 and 27: a playlist is created from the "+" tile and from the playlist screen, with tips
 * for an empty or taken name; a long press renames or deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistEditTest {

    private View screen;

    @Test
    public void createRenameAndDeletePlaylists() {
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = app.getWindow().getDecorView();
        TestMedia.settle();
        GridView tiles = app.findViewById(R.id.gv_playlist);
        ((View) tiles.getParent().getParent()).scrollTo(0, tiles.getTop()); // the user scrolls down
        tap(tiles.getChildAt(tiles.getChildCount() - 1));
        answer("", "Could not create the playlist");
        tap(TestMedia.shown(screen, R.id.iv_add));
        answer("My favorites", "A playlist with this name already exists");
        tap(TestMedia.shown(screen, R.id.iv_add));
        answer("Road", "Playlist created");
        tap(TestMedia.shown(screen, R.id.iv_back));
        text(screen, "Road");
        assertEquals("2", ((TextView) TestMedia.shown(screen, R.id.tv_playlist_count)).getText());

        tap(TestMedia.shown(screen, R.id.rl_playlist));
        longPress("Road");
        tap(text(screen, "Rename"));
        assertEquals("Road", input().getText().toString());
        answer("My favorites", "A playlist with this name already exists");
        longPress("Road");
        tap(text(screen, "Rename"));
        answer("Trip", "Playlist renamed");
        longPress("Trip");
        tap(text(screen, "Delete"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("Playlist deleted", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) TestMedia.shown(screen, R.id.lv_playlist);
        assertEquals(1, list.getCount());
    }

    private EditText input() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
    }

    /** Types the name into the open dialog, takes its right button and checks the tip. */
    private void answer(String name, String tip) {
        input().setText(name);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    private void longPress(String name) {
        View row = (View) text(screen, name).getParent().getParent();
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        TestMedia.settle();
    }
}
