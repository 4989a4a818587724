/*
 * Points the app at a StandInServer on a local port, opens the online tab and checks the paged
 * list. The first load shows ten videos plus a loading footer. With the list URL switched to a
 * path the server does not serve, swipes at the bottom bring the network error toast. Once the URL
 * is put back, later swipes load the remaining four videos and drop the footer. title and swipeUp
 * are also used by OnlineVideoPlayJobTest.
 */
package com.lanreza.vmplayer.ui.module.main.online;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoListJobTest {

    @Test
    public void theOnlineTabListsTheNewestVideosAndLoadsTheNextPageAtTheBottom() throws Exception {
        RunTime.Set("server_url", StandInServer.standard(Files.createTempDirectory("reports").toFile(), "1.0").start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_online).performClick();
        ListView list = activity.findViewById(R.id.lv_online_video);

        // ten of the fourteen videos, newest first, and the loading footer
        TestMedia.waitUntil(() -> list.getCount() == 11);
        assertEquals("Mountain Trail Run", title(list, 0));
        assertEquals("17555", row(list, 0, R.id.tv_video_views));
        assertEquals("Desert Road Trip", title(list, 9));

        // at the bottom a bad reply tips, and the next scroll asks for the same page again
        String pages = RunTime.Get("url_hot_list");
        RunTime.Set("url_hot_list", RunTime.Get("server_url") + "/none");
        String error = activity.getString(R.string.network_error);
        // Up to 20 swipes are tried, stopping as soon as the error toast shows; the assert after
        // the loop fails if none of them brought it.
        for (int i = 0; i < 20 && !error.equals(TestMedia.toast()); i++) {
            swipeUp(list);
            TestMedia.settle();
        }
        assertEquals(error, TestMedia.toast());
        RunTime.Set("url_hot_list", pages);
        // the next page is the last, so the footer goes
        for (int i = 0; i < 20 && list.getCount() == 11; i++) {
            swipeUp(list);
            TestMedia.settle();
        }
        TestMedia.waitUntil(() -> list.getCount() == 14);
        assertEquals("Jazz In The Park", title(list, 12));
        assertEquals("Snowy Village Walk", title(list, 13));
        assertEquals(0, list.getFooterViewsCount());
    }

    static String title(ListView list, int position) {
        return row(list, position, R.id.tv_video_name);
    }

    private static String row(ListView list, int position, int id) {
        // Each row is built fresh through the adapter with no convert view, so its text can be
        // read even when the row is not on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A slow drag from the bottom of the list upwards, released without a fling. */
    static void swipeUp(ListView list) {
        // Thirty moves of 20 pixels each drag from y 300 to y -300 (300 - 30 × 20), spaced 1000 ms
        // apart in event time, so the release at 31000 ms comes with no fling speed.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        for (int i = 1; i <= 30; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 50, 300 - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 31000, MotionEvent.ACTION_UP, 50, -300, 0));
    }
}
