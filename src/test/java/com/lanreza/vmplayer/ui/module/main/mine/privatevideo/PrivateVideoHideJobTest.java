/*
 * Seeds two public videos, opens the private list with a new PIN, and hides both through its
 * import checklist. The batch runs behind a progress dialog and reports a count in a toast.
 * Afterwards the original files are gone, the private list holds both videos and the public list
 * is empty.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.app.ProgressDialog;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job 40: the private list's import checklist hides the checked videos from the public list. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoHideJobTest {

    @Test
    public void importChecklistHidesTheVideosWithACount() {
        File a = TestMedia.add("Movies/a.mp4", 5000);
        File b = TestMedia.add("Movies/b.mp4", 5000);
        MainActivity app = home();
        assertEquals(2, videos(app).getAdapter().getCount());
        // Backs out of the top screen before the private-video entry is opened.
        tap(top(app), R.id.iv_back);
        privateVideos(app, "11111111");
        tap(top(app), R.id.iv_add);

        // The import checklist reuses the private list's view id.
        ListView checklist = top(app).findViewById(R.id.lv_private_video);
        assertEquals(List.of("a", "b"), texts(checklist, R.id.tv_video_name));
        // Import stays disabled until something is checked.
        assertFalse(top(app).findViewById(R.id.tv_import_video).isEnabled());
        tap(checklist, R.id.tv_select_all);
        tap(checklist, R.id.tv_import_video);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TestMedia.waitUntil(() -> "Made private: 2 succeeded, 0 failed".equals(ShadowToast.getTextOfLatestToast()));
        // Hiding moves the files away from their public names.
        assertFalse(a.exists() || b.exists());
        ListView hidden = top(app).findViewById(R.id.lv_private_video);
        // The private list fills asynchronously, so the count is awaited.
        TestMedia.waitUntil(() -> hidden.getAdapter().getCount() == 2);
        tap(hidden, R.id.iv_back);
        assertEquals(0, videos(app).getAdapter().getCount());
    }
}
