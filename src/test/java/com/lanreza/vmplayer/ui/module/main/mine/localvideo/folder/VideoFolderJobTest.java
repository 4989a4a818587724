/*
 * Checks the folder tab of the video screen. One video in Clips and three in Movies give two
 * folders with their counts. Opening Movies shows its three videos, and tapping b starts an
 * activity whose intent carries a VideoPlayingList with b current and all three queued. The same
 * list then renames a, deletes b after confirming and hides d after the PIN, and each step is
 * checked on disk and by a toast.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.folder;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job 8: the folder tab lists folders with counts; a folder lists its videos to play, rename, delete and hide. */
@RunWith(RobolectricTestRunner.class)
public class VideoFolderJobTest {

    @Test
    public void folderTabOpensAFolderWhoseVideosPlayRenameDeleteAndHide() {
        TestMedia.add("Clips/c.mp4", 5000);
        File a = TestMedia.add("Movies/a.mp4", 5000);
        File b = TestMedia.add("Movies/b.mp4", 5000);
        File d = TestMedia.add("Movies/d.mp4", 5000);
        MainActivity app = home();
        tap(videos(app), R.id.ll_tab_folder);
        // The folder page is child 1 of vp_module, and its list is found there.
        ListView folders = (ListView) ((ViewGroup) top(app).findViewById(R.id.vp_module)).getChildAt(1).findViewById(R.id.lv_local_video);
        assertEquals(List.of("Clips", "Movies"), texts(folders, R.id.tv_video_folder));
        assertEquals(List.of("1 videos", "3 videos"), texts(folders, R.id.tv_video_amount));

        // Position 1 is Movies, which follows Clips in name order.
        folders.performItemClick(null, 1, 0);
        TestMedia.settle();
        ListView list = top(app).findViewById(R.id.lv_local_video);
        assertEquals("Movies", ((TextView) top(app).findViewById(R.id.tv_header)).getText().toString());
        assertEquals(List.of("a", "b", "d"), texts(list, R.id.tv_video_name));

        list.performItemClick(null, 1, 0);
        // The started intent's extra under the VideoPlayingList key holds what is to be played.
        VideoPlayingList playing = (VideoPlayingList) shadowOf(app).getNextStartedActivity().getSerializableExtra("VideoPlayingList");
        assertEquals("b", ((VideoInfo) playing.getPlayInfo()).getDisplayName());
        // The queue holds all three videos of the folder, not only b.
        assertEquals(3, playing.getPlayList().size());

        menu(list, 0, R.id.ll_rename);
        EditText input = inDialog(R.id.et_input);
        assertEquals("a", input.getText().toString());
        input.setText("a2");
        tap(input, R.id.tv_right);
        // a2.mp4 keeps the extension of a.mp4.
        assertTrue(new File(a.getParent(), "a2.mp4").exists() && !a.exists());
        assertEquals(app.getString(R.string.fragment_local_video_rename_dialog_success_tips), ShadowToast.getTextOfLatestToast());

        menu(list, 0, R.id.ll_delete);
        tap(inDialog(R.id.tv_left), R.id.tv_right);
        assertFalse(b.exists());
        assertEquals(List.of("d"), texts(list, R.id.tv_video_name));

        menu(list, 0, R.id.ll_hide);
        typePin(app, "12341234");
        // Hiding renames d.mp4 to a dot-prefixed name ending in .pv in the same folder.
        assertTrue(new File(d.getParent(), ".d.mp4.pv").exists() && !d.exists());
        // Only the end of the result toast is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("succeeded"));
    }
}
