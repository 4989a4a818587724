/*
 * Drives MusicPlayer through a three-song list of 5000 ms each under each play mode. The list
 * starts at b in ListSequence, then checks pause and resume, skipping, the wrap from the last song
 * back to the first, and previous wrapping from the first song to the last. cyclePlayerMode then
 * moves to SingleLoop and Random. finishSong ends the current song by moving the looper clock past
 * its length. assertPlaying checks both the player's index and the path of the engine's current
 * media.
 */
package com.lanreza.vmplayer.api.player.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    private MusicPlayer player;
    private List<MusicInfo> songs = new ArrayList<>();

    /** Plays a list and moves through it under each play mode, as the player screens do. */
    @Test
    public void playsAListUnderEachMode() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : new String[] {"a", "b", "c"}) {
            songs.add(LocalMusicScanner.getInstance(activity).createMusicInfo(
                    TestMedia.add("Music/" + name + ".mp3", 5000), MediaType.Local));
        }
        player = MusicPlayer.getInstance(activity);
        // The list starts on songs.get(1), so b at index 1 is expected to play first.
        assertTrue(player.play(new MusicPlayingList(new ArrayList<>(songs), PlayerMode.ListSequence, songs.get(1), 0)));
        assertPlaying(1);
        assertTrue(player.pause());
        assertTrue(player.isPaused());
        assertTrue(player.resume());
        assertPlaying(1);
        player.skipToNext();
        assertPlaying(2);
        finishSong(); // the last song finished: the list starts again
        assertPlaying(0);
        // the finished song released the player, which stopped its service by package
        assertEquals(activity.getPackageName(), shadowOf(activity.getApplication()).getNextStoppedService().getPackage());
        // Previous from index 0 wraps to the last song, index 2.
        player.playPrevious();
        assertPlaying(2);

        player.cyclePlayerMode();
        assertEquals(PlayerMode.SingleLoop, player.getPlayerMode());
        finishSong(); // the same song again
        assertPlaying(2);
        player.skipToNext();
        assertPlaying(0);
        player.playPrevious();
        assertPlaying(2);
        // After c leaves the queue, the queue index 0 is still a, so comparing with songs.get(0)
        // stays valid.
        player.removePlayInfo(2); // the playing song taken off the queue: the list goes on
        assertPlaying(0);

        player.cyclePlayerMode();
        assertEquals(PlayerMode.Random, player.getPlayerMode());
        finishSong();
        TestMedia.waitUntil(() -> player.isPlaying());
        // In Random mode the next song cannot be predicted, so the test only checks that the
        // player's info and the engine's media agree.
        assertEquals(player.getPlayInfo(), player.engine.getCurrentMedia());
        player.skipToNext();
        TestMedia.waitUntil(() -> player.isPlaying());
        assertTrue(songs.contains(player.engine.getCurrentMedia()));
    }

    private void assertPlaying(int index) {
        TestMedia.waitUntil(() -> player.isPlaying());
        assertEquals(index, player.getPlayingIndex());
        // Comparing data paths confirms that the engine actually loaded the song at that index,
        // not only that the index moved.
        assertEquals(songs.get(index).getData(), ((MusicInfo) player.engine.getCurrentMedia()).getData());
    }

    private void finishSong() {
        // 5100 ms is 100 ms past every song's 5000 ms length, so the current song ends on the
        // looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
    }
}
