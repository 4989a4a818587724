/*
 * Checks the video list from start to end. Twelve videos are created with chosen dates and sizes,
 * the home screen is opened and the video list is read through the VideoUi helpers. The assertions
 * follow one path: the count and name order, the size text, a letter-bar jump, three sorts picked
 * by menu position, a rescan that finds a file the list did not gain by itself, and select all.
 * Each step reads the same ListView, so what it shows depends on the sort chosen before.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.List;

/** Job 7: the Video tile lists the videos, sorts them, jumps by letter, rescans and selects all. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoJobTest {

    @Test
    public void videoScreenListsSortsJumpsRescansAndSelectsAll() throws Exception {
        TestMedia.add("Movies/a.mp4", 5000).setLastModified(1000000000000L);
        try (FileOutputStream out = new FileOutputStream(TestMedia.add("Movies/b.avi", 5000))) {
            // b gets 1048576 bytes, shown as 1.00 MB, while a stays empty at 0.00 MB; this also
            // makes b the largest for the size sort.
            out.write(new byte[1048576]);
        }
        TestMedia.add("Movies/c.mkv", 5000).setLastModified(1500033600000L);
        // Nine z videos fill the list under the last letter, bringing the total to twelve.
        for (int i = 0; i < 9; i++) {
            TestMedia.add("Movies/z" + i + ".mp4", 5000).setLastModified(1200000000000L);
        }
        MainActivity app = home();
        ListView list = videos(app);

        assertEquals("/12", ((TextView) near(list, R.id.tv_tab_video_count)).getText().toString());
        assertEquals(List.of("a", "b", "c"), texts(list, R.id.tv_video_name).subList(0, 3));
        assertEquals(List.of("0.00 MB   mp4", "1.00 MB   avi"), texts(list, R.id.tv_video_size).subList(0, 2));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_new_tips).getVisibility());

        // The letter bar on the right edge: the bottom letter is Z.
        long t = SystemClock.uptimeMillis();
        // A down and an up at the bottom right corner make a full touch on the letter bar.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 2, list.getHeight() - 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, list.getWidth() - 2, list.getHeight() - 2, 0));
        TestMedia.settle();
        // a, b and c take positions 0 to 2, so the first z video is at 3.
        assertEquals(3, list.getFirstVisiblePosition());

        tap(list, R.id.iv_more);
        pick(1); // date, newest first
        assertEquals(List.of("b", "c"), texts(list, R.id.tv_video_name).subList(0, 2));
        // In date order the second row is c, and its size text ends with its date.
        assertTrue(texts(list, R.id.tv_video_size).get(1).endsWith("2017-07-14"));
        tap(list, R.id.iv_more);
        pick(3); // size, largest first
        assertEquals("b", texts(list, R.id.tv_video_name).get(0));
        tap(list, R.id.iv_more);
        pick(4); // type
        // Under the type sort b (avi) and c (mkv) come before the mp4 files.
        assertEquals(List.of("b", "c"), texts(list, R.id.tv_video_name).subList(0, 2));

        // A file the observer does not see (hidden folder) appears on refresh.
        TestMedia.add("Movies/.h/y.mp4", 5000);
        TestMedia.settle();
        // Settling alone does not add the hidden-folder file: the count stays at 12 until the
        // refresh.
        assertEquals(12, list.getAdapter().getCount());
        tap(list, R.id.iv_refresh);
        // The rescan may finish after the tap, so the test polls until the count reaches 13.
        TestMedia.waitUntil(() -> list.getAdapter().getCount() == 13);

        tap(list, R.id.iv_more);
        pick(5); // select all
        ListView checklist = app.findViewById(R.id.lv_choice_list);
        // The checklist holds every video, including the one from the hidden folder.
        assertEquals(13, checklist.getAdapter().getCount());
    }
}
