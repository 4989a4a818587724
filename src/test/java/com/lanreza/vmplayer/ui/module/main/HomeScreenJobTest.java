/*
 * Starts MainActivity against a local test server, adds one video and one song, and checks the
 * home screen. It checks three tiles with their counts, the two tab labels, and the empty mini
 * player's tip. It also checks that a start of BootProtectService was requested. Tile text joins
 * the name and the count with a space, and a hidden view reads as empty.
 */
package com.lanreza.vmplayer.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobTest {

    @Test
    public void theLauncherShowsTheTabsTheMineTilesWithCountsAndTheMiniPlayer() throws Exception {
        RunTime.Set("server_url", StandInServer.standard(Files.createTempDirectory("reports").toFile(), "1.0").start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.add("sea.mp4", 5000);
        TestMedia.add("song.mp3", 5000);

        GridView tiles = activity.findViewById(R.id.gv_module);
        // Only the third tile is waited on; the first two are read right after it.
        TestMedia.waitUntil(() -> tile(tiles, 2).equals("Recently added 2"));
        assertEquals("Videos 1, new 1", tile(tiles, 0));
        assertEquals("Music 1, new 1", tile(tiles, 1));
        assertEquals("Mine", text(activity.findViewById(R.id.tv_tab_mine)));
        assertEquals("Online", text(activity.findViewById(R.id.tv_tab_online)));
        assertEquals("No music playing", text(activity.findViewById(R.id.fl_footer).findViewById(R.id.tv_tips)));
        assertTrue(shadowOf(activity.getApplication()).getAllStartedServices().stream()
                .anyMatch(i -> "com.seldavo.BootProtectService".equals(i.getAction())));
    }

    private static String tile(GridView tiles, int index) {
        View tile = tiles.getChildAt(index);
        // With a hidden count this yields the name followed by a trailing space.
        return text(tile.findViewById(R.id.tv_module_name)) + " " + text(tile.findViewById(R.id.tv_module_data_count));
    }

    private static String text(View view) {
        // Hidden views read as empty, so a GONE or INVISIBLE label cannot pass a text assertion by
        // accident.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }
}
