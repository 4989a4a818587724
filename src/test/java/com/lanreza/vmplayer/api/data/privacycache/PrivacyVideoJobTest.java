/*
 * Checks that the privacy cache refuses to hide or restore a video when the target name is already
 * taken. Two files are put in Movies: clip.mp4 and .clip.mp4.pv, the hidden-name form of that
 * clip. Once both scans have run, importVideo on the clip and exportVideo on the hidden entry must
 * each return false, and both files must still exist afterwards.
 */
package com.lanreza.vmplayer.api.data.privacycache;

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
 * Jobs 40 and 42: a video is neither hidden nor restored over a file that already has its name
 * (FileTitleUtil through the cache the import and export screens use).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyVideoJobTest {

    @Test
    public void hidingAndRestoringAreRefusedWhenTheNameIsTaken() {
        File clip = TestMedia.add("Movies/clip.mp4", 1000);
        File hidden = TestMedia.add("Movies/.clip.mp4.pv", 1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExternalMediaSource videos = ExternalMediaSource.getInstance(activity);
        PrivacyVideoDataManager privacy = PrivacyVideoDataManager.getInstance(activity);
        PrivacyVideoScanCache cache = (PrivacyVideoScanCache) privacy.getSource();
        // Both caches load in the background, and their items stay null until the first load ends.
        TestMedia.waitUntil(() -> videos.getSource().getItems() != null && cache.getItems() != null);
        ((MediaScanSubject) videos.getSubject()).updateCache();
        ((MediaScanSubject) privacy.getSubject()).updateCache();
        // The updateCache calls force new scans. The test then waits until each cache holds
        // exactly one item, the file it is asked to move.
        TestMedia.waitUntil(() -> videos.getSource().count() == 1 && cache.count() == 1);

        assertFalse(cache.importVideo((VideoInfo) videos.getSource().getItem(clip.getPath())));
        assertFalse(cache.exportVideo((PrivacyVideoInfo) cache.getItems().get(0)));
        // Checking both files proves that neither refusal deleted or renamed anything.
        assertTrue(clip.exists() && hidden.exists());
    }
}
