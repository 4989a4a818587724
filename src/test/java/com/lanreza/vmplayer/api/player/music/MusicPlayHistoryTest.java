/*
 * Checks that played songs are written to the history file. Two songs of 3000 ms each are made
 * into MusicInfo through LocalMusicScanner and played as a list in sequence. The looper clock is
 * moved forward until a ends and b starts. The saved set is then read straight from
 * MusicPlayHistory.db through CacheFileStore, not through the DAO, and checked to be b then a.
 */
package com.lanreza.vmplayer.api.player.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistorySet;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.util.CacheFileStore;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayHistoryTest {

    /**
     * Songs played, also the one the queue moves on to, are saved to the history's file, newest
     * first (the history screen's own list is the job test's).
     */
    @Test
    public void playedSongsAreSavedToTheHistoryFile() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<MusicInfo> songs = new ArrayList<>();
        for (String name : new String[] {"a", "b"}) {
            songs.add(LocalMusicScanner.getInstance(activity).createMusicInfo(
                    TestMedia.add("Music/" + name + ".mp3", 3000), MediaType.Local));
        }
        MusicHistoryDao history = (MusicHistoryDao) MusicHistoryDaoProvider.getInstance(activity).getSource();
        // The history's items stay null until its first load. The test waits for that load before
        // anything is played.
        TestMedia.waitUntil(() -> history.getItems() != null);
        MusicPlayer player = MusicPlayer.getInstance(activity);
        player.play(new MusicPlayingList(new ArrayList<>(songs), PlayerMode.ListSequence, songs.get(0), 0));
        TestMedia.waitUntil(() -> player.isPlaying());
        // 3100 ms on the looper clock is 100 ms past a's 3000 ms length. That is enough for a to
        // complete and for the queue to go on to b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100)); // a finishes, b follows
        TestMedia.waitUntil(() -> player.isPlaying() && player.getPlayingIndex() == 1);

        // Reading the file itself shows what reached storage, not only what the DAO holds in
        // memory.
        MediaPlayHistorySet saved = (MediaPlayHistorySet) CacheFileStore.read(activity, "MusicPlayHistory.db");
        assertPaths(saved.getMediaPlayHistoryList(), songs.get(1), songs.get(0));
    }

    /**
     * The size is checked first, so an extra or missing entry fails. Each entry's media path is
     * then compared with the song's data path, in order.
     */
    private void assertPaths(List entries, MusicInfo... songs) {
        assertEquals(songs.length, entries.size());
        for (int i = 0; i < songs.length; i++) {
            assertEquals(songs[i].getData(), ((MediaPlayHistory) entries.get(i)).getMediaInfo().getMediaPath());
        }
    }
}
