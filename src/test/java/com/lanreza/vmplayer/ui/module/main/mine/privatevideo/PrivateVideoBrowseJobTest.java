package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.pick;
import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.tap;
import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.texts;
import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.mine.VideoUi;
import com.lanreza.vmplayer.ui.module.main.mine.videoplayer.VideoPlayerActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.Arrays;

/** Job 41: the private list shows the hidden videos after a refresh, sorts them and plays them. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoBrowseJobTest {

    @Test
    public void privateListRefreshesSortsAndPlays() throws Exception {
        TestMedia.add("Movies/.a.avi.pv", 5000).setLastModified(1000036800000L);
        try (FileOutputStream out = new FileOutputStream(TestMedia.add("Movies/.b.mp4.pv", 5000))) {
            out.write(new byte[1048576]);
        }
        MainActivity app = VideoUi.home();
        tap(app.findViewById(R.id.gv_module), R.id.rl_private_video);
        VideoUi.typePin(app, "22222222");
        ListView list = top(app).findViewById(R.id.lv_private_video);
        tap(list, R.id.iv_refresh);
        TestMedia.waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("a", "b"), texts(list, R.id.tv_video_name));
        assertEquals(Arrays.asList("0.00 MB   AVI", "1.00 MB   MP4"), texts(list, R.id.tv_video_size));
        tap(list, R.id.iv_more);
        pick(3); // size, largest first
        assertEquals(Arrays.asList("b", "a"), texts(list, R.id.tv_video_name));
        tap(list, R.id.iv_more);
        pick(4); // type
        assertEquals(Arrays.asList("a", "b"), texts(list, R.id.tv_video_name));
        tap(list, R.id.iv_more);
        pick(1); // date, newest first
        assertEquals(Arrays.asList("b", "a"), texts(list, R.id.tv_video_name));
        assertTrue(texts(list, R.id.tv_video_size).get(1).endsWith("2001-09-09"));

        list.performItemClick(null, 1, 0); // a
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoUi.createSurface(player);
        VideoPlayer video = VideoPlayer.getInstance(player);
        assertTrue(video.isPlaying());
        assertTrue(((VideoInfo) video.getPlayInfo()).getData().endsWith("/Movies/.a.avi.pv"));
    }
}
