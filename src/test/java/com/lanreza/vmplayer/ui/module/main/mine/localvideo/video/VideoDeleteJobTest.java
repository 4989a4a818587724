/*
 * Checks that deleting a video from its row menu needs confirmation. Two videos are created. The
 * first row's delete is cancelled and a still exists. The delete is then confirmed, after which a
 * is gone, a toast shows, and only b is listed.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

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

/** Job 15: delete a video from its menu, only after confirming. */
@RunWith(RobolectricTestRunner.class)
public class VideoDeleteJobTest {

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndTheRow() {
        File a = TestMedia.add("Movies/a.mp4", 5000);
        TestMedia.add("Movies/b.mp4", 5000);
        MainActivity app = home();
        ListView list = videos(app);

        menu(list, 0, R.id.ll_delete);
        tap(inDialog(R.id.tv_left), R.id.tv_left); // cancel
        assertTrue(a.exists());

        menu(list, 0, R.id.ll_delete);
        // Here tv_right confirms, the opposite of the tv_left cancel above.
        tap(inDialog(R.id.tv_left), R.id.tv_right);
        assertFalse(a.exists());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("b"), texts(list, R.id.tv_video_name));
    }
}
