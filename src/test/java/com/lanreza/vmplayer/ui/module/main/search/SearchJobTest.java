/*
 * Checks the search screen from two places. Opened from the home screen, the key "sKy" first lists
 * the video Sky High; after a switch to the music results it lists the song Blue Sky, and tapping
 * that song starts MusicPlayer. Opened from the LocalMusic fragment, the key "sun" lists Red Sun
 * straight away. Each check reads the first row and requires exactly one ForegroundColorSpan over
 * the key, and the mixed-case key shows that matching ignores case.
 */
package com.lanreza.vmplayer.ui.module.main.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 43: search the local songs and videos by a typed key. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void aTypedKeyListsTheMatchingVideosAndSongsHighlightedAndATapPlaysTheSong() {
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "Music").mkdirs();
        new File(storage, "Movies").mkdirs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.add("Music/Blue Sky.mp3", 3000);
        TestMedia.add("Music/Red Sun.mp3", 3000);
        TestMedia.add("Movies/Sky High.mp4", 5000);
        TestMedia.add("Movies/Ocean.mp4", 5000);
        // Searching is only meaningful once both sources hold their two items, so both counts are
        // awaited before the search is opened.
        TestMedia.waitUntil(() -> MusicDataManager.getInstance(activity).getSource().count() == 2
                && ExternalMediaSource.getInstance(activity).getSource().count() == 2);

        // From the home screen the video matches show first.
        activity.findViewById(R.id.iv_search).performClick();
        TestMedia.settle();
        ((EditText) activity.findViewById(R.id.et_search)).setText("sKy");
        TestMedia.settle();
        ListView results = activity.findViewById(R.id.lv_search);
        // Among the videos only Sky High contains the key; Ocean does not.
        assertEquals(1, results.getChildCount());
        assertHighlighted(results, R.id.tv_video_name, "Sky High", 0);

        activity.findViewById(R.id.rl_search_music).performClick();
        TestMedia.settle();
        assertEquals(1, results.getChildCount());
        // In "Blue Sky" the key starts after "Blue ", five characters, so the span runs from 5 to
        // 8.
        assertHighlighted(results, R.id.tv_music_name, "Blue Sky", 5);
        results.performItemClick(results.getChildAt(0), 0, 0);
        MusicPlayer player = MusicPlayer.getInstance(activity);
        TestMedia.waitUntil(player::isPlaying);
        assertEquals("Blue Sky", ((MusicInfo) player.getPlayInfo()).getDisplayName());

        // From the music screen ("MusicPrior") the song matches show first.
        activity.onBackPressed();
        TestMedia.settle();
        GridView modules = activity.findViewById(R.id.gv_module);
        // The lookup of the LocalMusic fragment below depends on this tap at grid position 1; if
        // the fragment is not there, getView fails.
        modules.performItemClick(modules.getChildAt(1), 1, 1);
        TestMedia.settle();
        activity.getSupportFragmentManager().findFragmentByTag("LocalMusic").getView()
                .findViewById(R.id.iv_search).performClick();
        TestMedia.settle();
        ((EditText) activity.findViewById(R.id.et_search)).setText("sun");
        TestMedia.settle();
        results = activity.findViewById(R.id.lv_search);
        assertEquals(1, results.getChildCount());
        // In "Red Sun" the key starts after "Red ", so the span runs from 4 to 7.
        assertHighlighted(results, R.id.tv_music_name, "Red Sun", 4);
    }

    /** The first row shows the name with the 3-letter key coloured from start. */
    private static void assertHighlighted(ListView results, int nameId, String name, int start) {
        TextView view = results.getChildAt(0).findViewById(nameId);
        assertEquals(name, view.getText().toString());
        // Plain text would mean no highlighting at all, so the Spanned check comes before the
        // cast.
        assertTrue(view.getText() instanceof Spanned);
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Exactly one span is required, so a name coloured in two places, or not at all, fails.
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + 3, text.getSpanEnd(spans[0]));
        // The colour is resolved through the view's own resources and must match
        // search_highlight_text_color.
        assertEquals(view.getResources().getColor(R.color.search_highlight_text_color),
                spans[0].getForegroundColor());
    }
}
