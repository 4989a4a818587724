package com.lanreza.vmplayer.api.data.privacycache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.scan.MediaScanSubject;
import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Jobs 40 and 42: a video hidden into the private space (FileTitleUtil through the cache the
 * import and export screens use) leaves the video list, shows in the private list, and comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyVideoJobTest {

    @Test
    public void aHiddenVideoMovesToThePrivateListAndIsRestored() throws Exception {
        File clip = TestMedia.add("Movies/clip.mp4", 1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExternalMediaSource videos = ExternalMediaSource.getInstance(activity);
        ImageMediaSource privacy = ImageMediaSource.getInstance(activity);
        PrivacyVideoScanCache cache = (PrivacyVideoScanCache) privacy.getSource();
        TestMedia.waitUntil(() -> videos.getSource().getItems() != null && cache.getItems() != null);
        ((MediaScanSubject) videos.getSubject()).updateCache();
        TestMedia.waitUntil(() -> videos.getSource().count() == 1);

        assertTrue(cache.importVideo((VideoInfo) videos.getSource().getItems().get(0)));
        File hidden = new File(clip.getParentFile(), ".clip.mp4.pv");
        assertTrue(hidden.exists() && !clip.exists());
        TestMedia.waitUntil(() -> videos.getSource().count() == 0);
        ((MediaScanSubject) privacy.getSubject()).updateCache();
        TestMedia.waitUntil(() -> cache.count() == 1);
        PrivacyVideoInfo info = (PrivacyVideoInfo) cache.getItems().get(0);
        assertEquals(hidden.getPath(), info.getData());
        assertEquals("clip", info.getDisplayName());

        TestMedia.add("Movies/clip.mp4", 1000);
        assertFalse(cache.importVideo((VideoInfo) videos.getSource().getItem(clip.getPath())));
        assertFalse(cache.exportVideo(info));
        assertTrue(clip.delete());
        assertTrue(cache.exportVideo(info));
        assertTrue(clip.exists() && !hidden.exists());
    }
}
