/*
 * Checks renaming the first video through its row menu three times, with the names empty, b and c,
 * against their tips. The two arrays are paired by index, so names[i] expects tips[i].
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.widget.EditText;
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

/** Job 14: rename a video from its menu; an empty or a taken name gives its tip. */
@RunWith(RobolectricTestRunner.class)
public class VideoRenameJobTest {

    @Test
    public void renameIsPrefilledRejectsEmptyAndTakenNamesAndRenamesTheFile() {
        File a = TestMedia.add("Movies/a.mp4", 5000);
        TestMedia.add("Movies/b.mp4", 5000);
        MainActivity app = home();
        ListView list = videos(app);

        String[] tips = {"Name cannot be empty", "A file with this name already exists", "Renamed"};
        String[] names = {"", "b", "c"};
        for (int i = 0; i < 3; i++) {
            menu(list, 0, R.id.ll_rename);
            EditText input = inDialog(R.id.et_input);
            // The first two names are refused, so row 0 is still a and the dialog is prefilled
            // with a again.
            assertEquals("a", input.getText().toString());
            input.setText(names[i]);
            tap(input, R.id.tv_right);
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
        // The .mp4 extension is kept, so a.mp4 becomes c.mp4, which is listed after b.
        assertTrue(new File(a.getParent(), "c.mp4").exists() && !a.exists());
        assertEquals(List.of("b", "c"), texts(list, R.id.tv_video_name));
    }
}
