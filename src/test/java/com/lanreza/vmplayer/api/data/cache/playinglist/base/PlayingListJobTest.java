package com.lanreza.vmplayer.api.data.cache.playinglist.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.music.playing.DocumentMediaSource;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.data.videoplaylist.VideoPlayingListCache;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.LocalMusicScanner;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.LocalVideoScanner;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * Job 53: the music and video playing lists the players save are read back by a fresh load.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingListJobTest {

    @Test
    public void thePlayingListsThePlayersSaveAreReadBack() {
        File a = TestMedia.add("Music/a.mp3", 60000);
        File b = TestMedia.add("Music/b.mp3", 60000);
        File clip = TestMedia.add("Movies/clip.mp4", 60000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DocumentMediaSource music = DocumentMediaSource.getInstance(activity);
        VideoPlayingListCache video = VideoPlayingListCache.getInstance(activity);
        PlayingListManager songs = (PlayingListManager) music.getSource();
        PlayingListManager videos = (PlayingListManager) video.getSource();
        TestMedia.waitUntil(() -> songs.getPlayingList() != null && videos.getPlayingList() != null);

        LocalMusicScanner scanner = LocalMusicScanner.getInstance(activity);
        MusicInfo first = scanner.createMusicInfo(a, MediaType.Local);
        MusicInfo second = scanner.createMusicInfo(b, MediaType.Local);
        assertTrue(MusicPlayer.getInstance(activity).play(
                new MusicPlayingList(Arrays.asList(first, second), PlayerMode.Random, second, 0)));
        VideoInfo movie = LocalVideoScanner.getInstance(activity).createInfoFromFile(clip, MediaType.Local);
        assertTrue(VideoPlayer.getInstance(activity).playList(
                new VideoPlayingList(Arrays.asList(movie), PlayerMode.ListSequence, movie, 0)));
        TestMedia.settle();

        songs.setPlayingList(null);
        videos.setPlayingList(null);
        music.getLoader().startLoad();
        video.getLoader().startLoad();
        TestMedia.waitUntil(() -> songs.getPlayingList() != null && videos.getPlayingList() != null);
        assertEquals(2, songs.getMediaList().size());
        assertEquals(b.getPath(), ((MediaInfo) songs.getPlayingList().getPlayInfo()).getMediaPath());
        assertEquals(PlayerMode.Random, songs.getPlayingList().getPlayerMode());
        assertEquals(clip.getPath(), ((MediaInfo) videos.getMediaList().get(0)).getMediaPath());
    }
}
