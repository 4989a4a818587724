/*
 * Checks that the folder, artist and album groups of the music screen open their songs and that
 * playing from them fills the shared MusicPlayer. Three songs in two folders are created before
 * start. The player singleton is taken from the app and read through queue after each tap. The
 * folder step plays b in sequence mode and deletes a from its menu, the artist step shuffles Bo's
 * two songs, and the album step plays the only song of Live.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 18 and 19: an artist, album or folder opens its songs; a tap plays a song and its list
 * becomes the queue, the song highlighted; shuffle plays the list in random order. A group's song
 * menu deletes a song too (job 22).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicPlayTest {

    private MusicPlayer player;

    @Test
    public void groupsOpenTheirSongsAndPlayThem() {
        song("Music/a.mp3", "Al", "Hits");
        song("Music/b.mp3", "Bo", "Hits");
        song("Other/c.mp3", "Bo", "Live");
        Activity app = start();
        View screen = app.getWindow().getDecorView();
        player = MusicPlayer.getInstance(app);
        tap(text(screen, "Music"));

        tap(text(screen, "Folders"));
        tap(text(screen, "Music"));
        tap(text(screen, "b"));
        assertEquals(PlayerState.Play, player.getPlayerState());
        assertEquals(PlayerMode.ListSequence, player.getPlayerMode());
        // b plays, and the queue is the whole Music folder in order: a, then b.
        assertEquals("b.mp3 | a.mp3 b.mp3", queue());
        // b is the second row of the folder's list, hence checked position 1.
        assertEquals(1, ((ListView) shown(screen, R.id.lv_local_music)).getCheckedItemPosition());
        tap(inRow(screen, "a", R.id.ib_option));
        tap(text(screen, "Delete"));
        tap(inDialog(R.id.tv_right));
        assertEquals("Song deleted", toast());
        // After a is deleted one song remains, as the shuffle label shows.
        text(screen, "Shuffle all (1 songs)");
        tap(shown(screen, R.id.iv_back));

        tap(text(screen, "Artists"));
        tap(text(screen, "Bo"));
        tap(text(screen, "Shuffle all (2 songs)"));
        assertEquals(PlayerMode.Random, player.getPlayerMode());
        assertEquals(PlayerState.Play, player.getPlayerState());
        // The regex drops everything up to the bar and keeps only the queue, because in random
        // mode the song that plays first is not fixed.
        assertEquals(" b.mp3 c.mp3", queue().replaceAll(".*\\|", ""));
        tap(shown(screen, R.id.iv_back));

        tap(text(screen, "Albums"));
        tap(text(screen, "Live"));
        tap(text(screen, "c"));
        // The Live album holds only c, so the queue has just that song.
        assertEquals("c.mp3 | c.mp3", queue());
    }

    /** The song playing, then the songs of the queue. */
    private String queue() {
        // Each path is cut after its last slash, so only file names are compared.
        String queue = player.getPlayInfo().getMediaPath().replaceAll(".*/", "") + " |";
        for (Object song : player.getPlaylist()) {
            // Playlist items are cast to MediaInfo, so any other element type would throw
            // ClassCastException.
            queue += " " + ((MediaInfo) song).getMediaPath().replaceAll(".*/", "");
        }
        return queue;
    }
}
