package com.lanreza.vmplayer.api.data.cache.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Jobs 14 and 15: rename and delete a video through the source the menus use, with the codes
 * their dialogs turn into tips.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheSourceJobTest {

    @Test
    public void renameGivesItsCodesAndDeleteRemovesTheFile() {
        File a = TestMedia.add("Movies/a.mp4", 1000);
        File b = TestMedia.add("Movies/b.mp4", 1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExternalMediaSource videos = ExternalMediaSource.getInstance(activity);
        MediaCacheSource source = (MediaCacheSource) videos.getSource();
        TestMedia.waitUntil(() -> source.getItems() != null);
        ((MediaScanSubject) videos.getSubject()).updateCache();
        TestMedia.waitUntil(() -> source.count() == 2);

        MediaInfo first = (MediaInfo) source.getItem(a.getPath());
        assertEquals(4, source.renameMedia(first, ""));
        assertEquals(3, source.renameMedia(first, "b"));
        assertTrue(a.exists());
        assertEquals(1, source.renameMedia(first, "c"));
        File c = new File(a.getParentFile(), "c.mp4");
        assertTrue(c.exists() && !a.exists());
        TestMedia.waitUntil(() -> source.containsPath(c.getPath()) && !source.containsPath(a.getPath()));

        assertTrue(source.deleteMedia((MediaInfo) source.getItem(b.getPath())));
        assertFalse(b.exists());
        TestMedia.waitUntil(() -> !source.containsPath(b.getPath()) && source.count() == 1);
    }
}
