package com.lanreza.vmplayer.api.data.musicplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.model.MusicPlaylistSet;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.music.LocalMusicScanner;
import com.lanreza.vmplayer.api.util.CacheFileStore;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * Jobs 20, 26 and 27: create, rename and delete a playlist and add a song to it, with the codes
 * the dialogs turn into tips; the Mine page counts the playlists and the set is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobTest {

    @Test
    public void playlistsAreCreatedRenamedFilledAndDeletedWithTheirCodes() {
        File song = TestMedia.add("Music/a.mp3", 1000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MusicPlaylistSetManager playlists = (MusicPlaylistSetManager) PlaylistDataFactory.getInstance(activity).getSource();
        TextView count = activity.findViewById(R.id.tv_playlist_count);
        TestMedia.waitUntil(() -> playlists.count() == 1 && count.getText().toString().equals("1"));
        String taken = activity.getString(R.string.fragment_play_list_default_list_name);

        assertEquals(2, playlists.createPlaylist(""));
        assertEquals(3, playlists.createPlaylist(taken));
        assertEquals(1, playlists.createPlaylist("Road"));
        TestMedia.waitUntil(() -> count.getText().toString().equals("2"));
        MusicPlaylist road = playlists.getPlaylistAt(1);
        assertEquals(2, playlists.renamePlaylist(road, ""));
        assertEquals(3, playlists.renamePlaylist(road, taken));
        assertEquals(1, playlists.renamePlaylist(road, "Trip"));
        MusicInfo info = LocalMusicScanner.getInstance(activity).createMusicInfo(song, MediaType.Local);
        assertEquals(1, playlists.addMusic(road, info));
        assertEquals(3, playlists.addMusic(road, info));
        List saved = ((MusicPlaylistSet) CacheFileStore.read(activity, "MusicPlaylist.db")).getMusicPlaylistList();
        assertEquals("Trip", ((MusicPlaylist) saved.get(1)).getName());
        assertEquals(1, ((MusicPlaylist) saved.get(1)).getPlaylistCount());

        assertTrue(playlists.removePlaylist(road));
        TestMedia.waitUntil(() -> count.getText().toString().equals("1"));
        assertEquals(1, ((MusicPlaylistSet) CacheFileStore.read(activity, "MusicPlaylist.db")).getMusicPlaylistList().size());
    }
}
