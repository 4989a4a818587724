package com.lanreza.vmplayer.api.data.cache.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistorySet;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.LocalMusicScanner;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.util.CacheFileStore;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/**
 * Job 38: playing a song writes its history entry, which is saved, and removing it drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryJobTest {

    @Test
    public void aPlayedSongIsInTheHistoryUntilRemoved() {
        File song = TestMedia.add("Music/a.mp3", 60000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayHistoryStore history = (PlayHistoryStore) MusicHistoryDaoProvider.getInstance(activity).getSource();
        TestMedia.waitUntil(() -> history.getHistorySet() != null);

        MusicInfo info = LocalMusicScanner.getInstance(activity).createMusicInfo(song, MediaType.Local);
        assertTrue(MusicPlayer.getInstance(activity).play(
                new MusicPlayingList(Collections.singletonList(info), PlayerMode.ListSequence, info, 0)));
        TestMedia.waitUntil(() -> history.findHistory(song.getPath()) != null);
        assertEquals(1, saved(activity));

        history.removeHistory(history.findHistory(song.getPath()));
        assertNull(history.findHistory(song.getPath()));
        assertEquals(0, saved(activity));
    }

    private static int saved(MainActivity activity) {
        return ((MediaPlayHistorySet) CacheFileStore.read(activity, "MusicPlayHistory.db")).getMediaPlayHistoryList().size();
    }
}
