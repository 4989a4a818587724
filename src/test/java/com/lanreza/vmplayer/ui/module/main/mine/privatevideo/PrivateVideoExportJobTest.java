/*
 * Seeds two hidden videos, opens the private list with a new PIN, and restores both to the public
 * list: a from its row menu and b from the export checklist. A restored file drops the leading dot
 * and the .pv suffix and lands in the same folder. The test checks this on disk, in the toasts,
 * and finally in the public list.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job 42: private videos go back to the public list from the row menu and from the checklist. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoExportJobTest {

    @Test
    public void exportFromTheMenuAndFromTheChecklistRestoresTheFiles() {
        // folder is where both the hidden and the restored files live.
        File folder = TestMedia.add("Movies/.a.mp4.pv", 5000).getParentFile();
        TestMedia.add("Movies/.b.mp4.pv", 5000);
        MainActivity app = home();
        privateVideos(app, "33333333");
        ListView list = top(app).findViewById(R.id.lv_private_video);
        tap(list, R.id.iv_refresh);
        TestMedia.waitUntil(() -> list.getAdapter().getCount() == 2);

        // Row 0 is a, and its menu's export item restores it at once.
        menu(list, 0, R.id.ll_export);
        assertEquals("Video restored to its original folder", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "a.mp4").exists());
        assertEquals(List.of("b"), texts(list, R.id.tv_video_name));

        tap(list, R.id.iv_export);
        ListView checklist = top(app).findViewById(R.id.lv_choice_list);
        tap(checklist, R.id.tv_select_all);
        tap(checklist, R.id.tv_export);
        // Only b was left, so the batch toast counts one success.
        TestMedia.waitUntil(() -> "Restored: 1 succeeded, 0 failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(folder, "b.mp4").exists());
        tap(top(app), R.id.iv_back);
        // Back on the public list, both restored videos are shown again.
        assertEquals(List.of("a", "b"), texts(videos(app), R.id.tv_video_name));
    }
}
