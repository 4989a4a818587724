/*
 * Seeds two hidden videos, named with a leading dot and a .pv suffix, and opens the private list
 * behind a PIN. It refreshes the list, checks the size labels and three sort options, then plays a
 * hidden file directly.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.List;

/** Job 41: the private list shows the hidden videos after a refresh, sorts them and plays them. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoBrowseJobTest {

    @Test
    public void privateListRefreshesSortsAndPlays() throws Exception {
        TestMedia.add("Movies/.a.avi.pv", 5000).setLastModified(1000036800000L);
        // The stream is not in append mode, so b ends up exactly 1048576 bytes, shown as 1.00 MB.
        try (FileOutputStream out = new FileOutputStream(TestMedia.add("Movies/.b.mp4.pv", 5000))) {
            out.write(new byte[1048576]);
        }
        MainActivity app = home();
        // On first use, the eight digits set a four-digit PIN and then repeat it to confirm.
        privateVideos(app, "22222222");
        ListView list = top(app).findViewById(R.id.lv_private_video);
        // The hidden videos appear only after a refresh.
        tap(list, R.id.iv_refresh);
        TestMedia.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("a", "b"), texts(list, R.id.tv_video_name));
        assertEquals(List.of("0.00 MB   AVI", "1.00 MB   MP4"), texts(list, R.id.tv_video_size));
        tap(list, R.id.iv_more);
        pick(3); // size, largest first
        assertEquals(List.of("b", "a"), texts(list, R.id.tv_video_name));
        tap(list, R.id.iv_more);
        pick(4); // type
        assertEquals(List.of("a", "b"), texts(list, R.id.tv_video_name));
        tap(list, R.id.iv_more);
        // b was just written while a was dated back, so newest first puts b before a, and a's size
        // line ends with that date.
        pick(1); // date, newest first
        assertEquals(List.of("b", "a"), texts(list, R.id.tv_video_name));
        assertTrue(texts(list, R.id.tv_video_size).get(1).endsWith("2001-09-09"));

        // Row 1 is a after the date sort.
        list.performItemClick(null, 1, 0); // a
        VideoPlayer video = VideoPlayer.getInstance(player(app));
        assertTrue(video.isPlaying());
        assertTrue(((VideoInfo) video.getPlayInfo()).getData().endsWith("/Movies/.a.avi.pv"));
    }
}
