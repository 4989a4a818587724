package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.tap;
import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.tapIn;
import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.texts;
import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.mine.VideoUi;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Job 15: delete a video from its menu, only after confirming. */
@RunWith(RobolectricTestRunner.class)
public class VideoDeleteJobTest {

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndTheRow() {
        File a = TestMedia.add("Movies/a.mp4", 5000);
        TestMedia.add("Movies/b.mp4", 5000);
        MainActivity app = VideoUi.home();
        ListView list = VideoUi.videos(app);

        tapIn(list, 0, R.id.ib_option);
        tap(top(app), R.id.ll_delete);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_left);
        tap(dialog, R.id.tv_left);
        assertTrue(a.exists());

        tapIn(list, 0, R.id.ib_option);
        tap(top(app), R.id.ll_delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left), R.id.tv_right);
        assertFalse(a.exists());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("b"), texts(list, R.id.tv_video_name));
    }
}
