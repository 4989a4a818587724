package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the Music tile opens the four tabs with their counts; sorting, the index bar, refresh. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicBrowseTest {

    private View screen;

    @Test
    public void musicTileShowsTabsSortsIndexesAndRefreshes() {
        TestMedia.song("Music/banana.mp3", "Bo", "Hits").setLastModified(3000000);
        TestMedia.song("Music/Apple.mp3", "Al", "Hits").setLastModified(1000000);
        TestMedia.song("Podcasts/cherry.mp3", "Bo", "Live").setLastModified(2000000);
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = app.getWindow().getDecorView();
        TestMedia.settle();
        tap(text(screen, "Music"));

        assertEquals("/3 /2 /2 /2", count(R.id.tv_tab_song_count) + " " + count(R.id.tv_tab_artist_count)
                + " " + count(R.id.tv_tab_album_count) + " " + count(R.id.tv_tab_folder_count));
        assertEquals("Apple banana cherry", rows());
        sortBy(app, "Sort by date");
        assertEquals("banana cherry Apple", rows());
        sortBy(app, "Sort by name");

        // the index bar: a touch on its lower end goes to the songs of the last letter
        ListView songs = (ListView) TestMedia.shown(screen, R.id.lv_local_music);
        songs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                songs.getWidth() - 2, songs.getHeight() - 2, 0));
        assertEquals(2, songs.getSelectedItemPosition());

        tap(text(screen, "Artists"));
        assertEquals("2 songs", ((TextView) ((View) text(screen, "Bo").getParent())
                .findViewById(R.id.tv_singer_name)).getText());
        assertEquals("Al Bo", rows());
        sortBy(app, "Sort by count");
        assertEquals("Bo Al", rows());

        TestMedia.add("Music/date.mp3", 4000);
        tap(TestMedia.shown(screen, R.id.iv_refresh));
        TestMedia.waitUntil(() -> count(R.id.tv_tab_song_count).equals("/4"));
    }

    private String count(int id) {
        return ((TextView) TestMedia.shown(screen, id)).getText().toString();
    }

    private String rows() {
        ListView list = (ListView) TestMedia.shown(screen, R.id.lv_local_music);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i)
                    .findViewById(R.id.tv_music_name)).getText());
        }
        return names.toString();
    }

    private void sortBy(Activity app, String option) {
        tap(TestMedia.shown(screen, R.id.iv_more));
        tap(text(shadowOf(app.getApplication()).getLatestPopupWindow().getContentView(), option));
    }
}
