/*
 * Opens the online tab against a StandInServer, taps the first video and checks the intent that
 * starts YouTubePlayerActivity, with the video's title and id in the Title and VideoId extras. The
 * player activity is then built from that intent, and its WebView must have loaded HTML data
 * containing the id. Row titles are read through OnlineVideoListJobTest.title.
 */
package com.lanreza.vmplayer.ui.module.main.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.online.old.YouTubePlayerActivity;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoPlayJobTest {

    @Test
    public void aTapOnAnOnlineVideoOpensTheOnlinePlayerForIt() throws Exception {
        RunTime.Set("server_url", StandInServer.standard(Files.createTempDirectory("reports").toFile(), "1.0").start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_online).performClick();
        ListView list = activity.findViewById(R.id.lv_online_video);
        // 11 items means the first page of ten plus the footer has arrived.
        TestMedia.waitUntil(() -> list.getCount() == 11);

        // After scrolling to the top, row 0 is the first visible child, so getChildAt(0) below is
        // the view for position 0.
        list.setSelection(0);
        TestMedia.settle();
        assertEquals("Mountain Trail Run", OnlineVideoListJobTest.title(list, list.getFirstVisiblePosition()));
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));

        // Robolectric records the started activity instead of launching it, so the player is built
        // by hand from the same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Mountain Trail Run", intent.getStringExtra("Title"));
        assertEquals("sv03NPBdqcM", intent.getStringExtra("VideoId"));
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
        WebView web = player.findViewById(R.id.youtube_player_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("sv03NPBdqcM"));
    }
}
