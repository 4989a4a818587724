/*
 * Serves a copy of the bundled videos.json from a temporary folder, so the test can edit the file
 * while the server runs. It then checks that clearing the cache from Settings makes the online
 * list load the edited file. The list has 11 entries both times; only the first title changes.
 */
package com.lanreza.vmplayer.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheJobTest {

    @Test
    public void clearCacheReloadsTheOnlineListFromTheServer() throws Exception {
        File dir = Files.createTempDirectory("server").toFile();
        File videos = new File(dir, "videos.json");
        // The copy is the file that gets edited, so the bundled stub stays as it is.
        Files.copy(new File("stubs/server/videos.json").toPath(), videos.toPath());
        RunTime.Set("server_url", new StandInServer(videos, dir, new File("stubs/server/decoders"), "1.0").start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_online_video);
        TestMedia.waitUntil(() -> list.getCount() == 11);
        assertEquals("Mountain Trail Run", title(list));

        // the server's list changes; the app keeps its cached page until the cache is cleared
        Files.write(videos.toPath(), new String(Files.readAllBytes(videos.toPath()), "UTF-8")
                .replace("Mountain Trail Run", "Mountain Trail Run, Part Two").getBytes("UTF-8"));
        // More, then Settings, then the clear button; each settle lets the next view appear before
        // it is clicked.
        activity.findViewById(R.id.iv_more).performClick();
        TestMedia.settle();
        activity.findViewById(R.id.rl_setting).performClick();
        TestMedia.settle();
        activity.findViewById(R.id.btn_clear_cache).performClick();

        assertTrue(ShadowToast.showedToast("Cache cleared"));
        // The count check keeps title from reading row 0 while the list is still reloading.
        TestMedia.waitUntil(() -> list.getCount() > 1 && title(list).equals("Mountain Trail Run, Part Two"));
        assertEquals(11, list.getCount());
    }

    private static String title(ListView list) {
        // Builds row 0 through the adapter rather than taking a child view, so it works whether or
        // not the row is on screen.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_video_name)).getText().toString();
    }
}
