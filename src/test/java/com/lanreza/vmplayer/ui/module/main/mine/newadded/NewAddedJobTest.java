/*
 * Seeds two videos and two songs, opens the new-media screen from the home grid and checks its two
 * tabs. Video b is made larger by appending bytes, and the two songs get different modification
 * times, so each sort option visibly changes the row order. The pick helper opens the more-options
 * popup and clicks one of its entries. Because the scan runs asynchronously, the test waits on the
 * shown counts and names instead of asserting at once.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** Job 25: the new videos and songs in two tabs, with counts, sorting, refresh and select-all. */
@RunWith(RobolectricTestRunner.class)
public class NewAddedJobTest {

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Works only right after the click: it reads the app's latest popup window, clicks row option
     * of that popup's option list, then settles so the sort or screen change takes effect.
     */
    static void pick(MainActivity activity, View screen, int option) {
        screen.findViewById(R.id.iv_more).performClick();
        ListView menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_option_list);
        shadowOf(menu).performItemClick(option);
        TestMedia.settle();
    }

    @Test
    public void listsNewMediaSortsRefreshesAndSelects() throws Exception {
        TestMedia.add("Movies/a.mp4", 5000);
        // The stream is opened in append mode, so b keeps what add wrote and gains 50000 zero
        // bytes, which makes it the larger video.
        try (FileOutputStream big = new FileOutputStream(TestMedia.add("Movies/b.mp4", 5000), true)) {
            big.write(new byte[50000]);
        }
        // x is older than y, so a newest-first sort gives y x.
        TestMedia.add("Music/x.mp3", 5000).setLastModified(1000000000000L);
        TestMedia.add("Music/y.mp3", 5000).setLastModified(1100000000000L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.settle();

        shadowOf((AdapterView) activity.findViewById(R.id.gv_module)).performItemClick(2);
        TestMedia.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("NewAdded") != null);
        View screen = activity.getSupportFragmentManager().findFragmentByTag("NewAdded").getView();
        TestMedia.waitUntil(() -> text(screen, R.id.tv_tab_song_count).equals("/2"));
        assertEquals("/2", text(screen, R.id.tv_tab_video_count));
        assertEquals("a b", TestMedia.names(screen, R.id.lv_local_video, R.id.tv_video_name));
        // Option 2 on the video tab puts the larger b first.
        pick(activity, screen, 2);
        assertEquals("b a", TestMedia.names(screen, R.id.lv_local_video, R.id.tv_video_name));

        // The song tab: sorted by date, refreshed, then all of it offered for selection.
        screen.findViewById(R.id.ll_tab_song).performClick();
        assertEquals("x y", TestMedia.names(screen, R.id.lv_local_music, R.id.tv_music_name));
        pick(activity, screen, 1);
        assertEquals("y x", TestMedia.names(screen, R.id.lv_local_music, R.id.tv_music_name));
        // z sits in a dot folder yet is still picked up by the refresh; as the newest file, it
        // heads the date order.
        TestMedia.add("Music/.later/z.mp3", 5000);
        screen.findViewById(R.id.iv_refresh).performClick();
        TestMedia.waitUntil(() -> TestMedia.names(screen, R.id.lv_local_music, R.id.tv_music_name).equals("z y x"));
        assertEquals("/3", text(screen, R.id.tv_tab_song_count));
        pick(activity, screen, 2);
        View choice = activity.getSupportFragmentManager().findFragmentByTag("LocalMusicChoiceList").getView();
        assertEquals("z y x", TestMedia.names(choice, R.id.lv_choice_list, R.id.tv_music_name));
    }
}
