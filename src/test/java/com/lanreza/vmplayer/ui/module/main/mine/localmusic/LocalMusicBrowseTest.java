/*
 * Drives the local music screen through one scenario. Three songs with set modification times are
 * created, the app is started and the Music tile is tapped. The test then checks the tab counts,
 * the song order under the name and date sorts, the index bar jump, the artist tab and a refresh.
 * The app and screen fields are set at the start and then read by rows and sortBy, so both helpers
 * work only after that setup.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the Music tile opens the four tabs with their counts; sorting, the index bar, refresh. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicBrowseTest {

    private Activity app;
    private View screen;

    @Test
    public void musicTileShowsTabsSortsIndexesAndRefreshes() {
        // The times make banana the newest, cherry the middle and Apple the oldest, which the date
        // sort below expects as banana cherry Apple.
        song("Music/banana.mp3", "Bo", "Hits").setLastModified(3000000);
        song("Music/Apple.mp3", "Al", "Hits").setLastModified(1000000);
        song("Podcasts/cherry.mp3", "Bo", "Live").setLastModified(2000000);
        app = start();
        screen = app.getWindow().getDecorView();
        tap(text(screen, "Music"));

        // Three songs by two artists (Al, Bo) on two albums (Hits, Live) in two folders (Music,
        // Podcasts) give the counts 3, 2, 2 and 2.
        assertEquals("/3 /2 /2 /2", label(screen, R.id.tv_tab_song_count) + " "
                + label(screen, R.id.tv_tab_artist_count) + " "
                + label(screen, R.id.tv_tab_album_count) + " " + label(screen, R.id.tv_tab_folder_count));
        assertEquals("Apple banana cherry", rows());
        sortBy("Sort by date");
        assertEquals("banana cherry Apple", rows());
        // Name order is restored here, so the index bar touch below is measured against the list
        // Apple, banana, cherry.
        sortBy("Sort by name");
        // a touch on the lower end of the index bar goes to the songs of the last letter
        ListView songs = (ListView) shown(screen, R.id.lv_local_music);
        songs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                songs.getWidth() - 2, songs.getHeight() - 2, 0));
        // Position 2 is cherry, the only song under the last letter in name order.
        assertEquals(2, songs.getSelectedItemPosition());

        tap(text(screen, "Artists"));
        assertEquals("2 songs", ((TextView) inRow(screen, "Bo", R.id.tv_singer_name)).getText());
        assertEquals("Al Bo", rows());
        sortBy("Sort by count");
        // Bo has two songs and Al has one, so the count sort puts Bo first.
        assertEquals("Bo Al", rows());

        add("Music/date.mp3", 4000);
        tap(shown(screen, R.id.iv_refresh));
        // The new count may not appear right after the tap, so the test waits for /4 rather than
        // asserting it at once.
        waitUntil(() -> label(screen, R.id.tv_tab_song_count).equals("/4"));
    }

    /**
     * Reads only the rows the list currently holds as child views and joins their names with
     * spaces.
     */
    private String rows() {
        ListView list = (ListView) shown(screen, R.id.lv_local_music);
        String names = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            names += " " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_music_name)).getText();
        }
        return names.trim();
    }

    private void sortBy(String option) {
        tap(shown(screen, R.id.iv_more));
        // The popup is the one Robolectric recorded last, which is the more menu opened on the
        // line before.
        tap(text(shadowOf(app.getApplication()).getLatestPopupWindow().getContentView(), option));
    }
}
