package com.lanreza.vmplayer.api.data.cache.scan;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4: the loaders started at launch, a refresh rescans, and the Mine tiles show the counts
 * with the new files (MediaListMerger's merge and new marking inside LoadTask).
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScanJobTest {

    private GridView tiles;

    @Test
    public void aRescanFillsTheListsAndMarksOnlyTheNewFilesNew() {
        TestMedia.add("Movies/a.mp4", 1000);
        TestMedia.add("Music/a.mp3", 1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tiles = activity.findViewById(R.id.gv_module);
        String tip = activity.getString(R.string.fragment_mine_module_new_data_tips);
        ExternalMediaSource videos = ExternalMediaSource.getInstance(activity);
        MusicDataManager songs = MusicDataManager.getInstance(activity);
        TestMedia.waitUntil(() -> videos.getSource().getItems() != null && songs.getSource().getItems() != null);

        ((MediaScanSubject) videos.getSubject()).updateCache();
        ((MediaScanSubject) songs.getSubject()).updateCache();
        waitForTile(0, "1, " + tip + " 1");
        waitForTile(1, "1, " + tip + " 1");

        MediaCacheSource source = (MediaCacheSource) videos.getSource();
        source.setNewFlags(source.getItems(), false);
        waitForTile(0, "1");
        TestMedia.add("Movies/b.mp4", 1000);
        ((MediaScanSubject) videos.getSubject()).updateCache();
        waitForTile(0, "2, " + tip + " 1");
        assertEquals(2, source.count());
    }

    private void waitForTile(int index, String text) {
        TestMedia.waitUntil(() -> text.equals(((TextView) tiles.getChildAt(index)
                .findViewById(R.id.tv_module_data_count)).getText().toString()));
    }
}
