package com.lanreza.vmplayer.ui.common.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A-Z bar of the local songs sorted by name. */
@RunWith(RobolectricTestRunner.class)
public class IndexListViewTest {

    @Test
    public void theBarJumpsToTheFirstSongOfTheTouchedLetterOnlyWhileSortedByName() {
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (char letter = 'A'; letter <= 'E'; letter++) {
            for (int i = 1; i <= 4; i++) {
                TestMedia.add("Music/" + letter + " song " + i + ".mp3", 3000);
            }
        }
        TestMedia.waitUntil(() -> MusicDataManager.getInstance(activity).getSource().count() == 20);
        GridView modules = activity.findViewById(R.id.gv_module);
        modules.performItemClick(modules.getChildAt(1), 1, 1);
        TestMedia.waitUntil(() -> activity.findViewById(R.id.lv_local_music) != null
                && ((ListView) activity.findViewById(R.id.lv_local_music)).getChildCount() > 0);
        ListView list = activity.findViewById(R.id.lv_local_music);

        // The bar holds A to E from top to bottom; a touch on C shows C's first song on top.
        touchBar(list, MotionEvent.ACTION_DOWN, 2);
        touchBar(list, MotionEvent.ACTION_UP, 2);
        assertEquals("C song 1", firstRow(list));
        // A drag along the bar follows the finger, here up to the top of the list.
        touchBar(list, MotionEvent.ACTION_DOWN, 3);
        assertEquals("D song 1", firstRow(list));
        touchBar(list, MotionEvent.ACTION_MOVE, 0);
        touchBar(list, MotionEvent.ACTION_UP, 0);
        assertEquals("A song 1", firstRow(list));

        // Sorted by date there is no bar: a drag along the right edge leaves the list at its top
        // (with a bar, A and E could not both be at the top).
        activity.getSupportFragmentManager().findFragmentByTag("LocalMusic").getView()
                .findViewById(R.id.iv_more).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_option_list);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        TestMedia.settle();
        touchBar(list, MotionEvent.ACTION_DOWN, 0);
        assertEquals(0, list.getFirstVisiblePosition());
        touchBar(list, MotionEvent.ACTION_MOVE, 4);
        touchBar(list, MotionEvent.ACTION_CANCEL, 4);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /** A touch on the right edge, in the middle of the letter's fifth of the height. */
    private static void touchBar(ListView list, int action, int letter) {
        float y = list.getHeight() * (letter + 0.5f) / 5;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, list.getWidth() - 4, y, 0));
        TestMedia.settle();
    }

    private static String firstRow(ListView list) {
        View row = list.getChildAt(0);
        return ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString();
    }
}
