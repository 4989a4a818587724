/*
 * Checks the Mine page: its module tiles show counts and a dot for new media, and its playlist row
 * holds the favourites list followed by an add tile. The tile and cover helpers build item views
 * straight from a grid's adapter, so each read reflects the adapter's current data. Media is added
 * only after the first load has settled, which makes the later files count as new. The add tile
 * opens the Playlist screen with a dialog, and that dialog must be dismissed and the screen left
 * before the favourites tile is tapped.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Job 5: the tiles count media and show new dots; the playlist grid ends with the "+" tile. */
@RunWith(RobolectricTestRunner.class)
public class MineOverviewJobTest {

    /**
     * Renders a tile as name, count text and " *" when the new dot is visible, for example "Music
     * 2, new 2 *".
     */
    static String tile(AdapterView grid, int position) {
        View item = grid.getAdapter().getView(position, null, grid);
        return ((TextView) item.findViewById(R.id.tv_module_name)).getText() + " "
                + ((TextView) item.findViewById(R.id.tv_module_data_count)).getText()
                + (item.findViewById(R.id.iv_dot_tips).getVisibility() == View.VISIBLE ? " *" : "");
    }

    /**
     * Gives the resource id the cover drawable was created from, so the covers can be compared
     * with R.drawable ids.
     */
    static int cover(AdapterView grid, int position) {
        ImageView cover = grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_playlist);
        return shadowOf(cover.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tilesCountAndMarkNewMediaAndPlaylistsOpen() {
        // Both folders exist before start, so files added to them later are picked up without a
        // refresh, as the wait below expects.
        new File(Environment.getExternalStorageDirectory(), "Movies").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView modules = activity.findViewById(R.id.gv_module);
        // Before anything settles, the tile shows a bare count with no new part and no dot.
        assertEquals("Videos 0", tile(modules, 0));

        TestMedia.settle();
        TestMedia.add("Movies/a.mp4", 5000);
        TestMedia.add("Music/b.mp3", 5000);
        TestMedia.add("Music/c.mp3", 5000);
        // Waits on the music tile because the counts arrive asynchronously. Recently added then
        // counts 1 video + 2 songs = 3, with no dot.
        TestMedia.waitUntil(() -> tile(modules, 1).equals("Music 2, new 2 *"));
        assertEquals("Videos 1, new 1 *", tile(modules, 0));
        assertEquals("Recently added 3", tile(modules, 2));

        // The playlist row: the favourites list, then the "+" tile that opens the add dialog.
        AdapterView playlists = activity.findViewById(R.id.gv_playlist);
        // Only the favourites list exists, so the count is 1 and the grid has two entries, that
        // list and the add tile.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_playlist_count)).getText().toString());
        assertEquals(2, playlists.getAdapter().getCount());
        assertEquals(R.drawable.playlist_album_default_big, cover(playlists, 0));
        assertEquals(R.drawable.mine_module_add_playlist, cover(playlists, 1));
        // The add tile opens the Playlist screen and also shows the add dialog at once.
        shadowOf(playlists).performItemClick(1);
        TestMedia.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Playlist"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The dialog is dismissed and the screen left, so the next tap starts from the Mine page.
        activity.onBackPressed();
        TestMedia.settle();

        // Tapping the favourites tile opens its detail screen.
        shadowOf(playlists).performItemClick(0);
        TestMedia.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PlaylistDetail"));
    }
}
