/*
 * Builds up saved state by driving the app through Robolectric, then checks that a fresh start
 * reads it back. The state has three parts: the videos sorted by size with one of them played, the
 * music queue playing its second song after one play-mode tap, and a new playlist. Between the two
 * runs the first activity is destroyed and forget clears the static instance fields of the data
 * and player singletons. Nothing from the first run then stays in memory, so every assertion on
 * the second MainActivity can only pass if that state was written to storage and loaded again.
 */
package com.lanreza.vmplayer.api.data.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videoplaylist.VideoPlayingListCache;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.mine.videoplayer.VideoPlayerActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Job 53: playlists, the music and video queues, the scan caches and the sorts survive a restart. */
@RunWith(RobolectricTestRunner.class)
public class RestartStateJobTest {

    /**
     * Clicks the home grid tile at position tile, then runs the main looper until a fragment with
     * that tag is in the fragment manager, and returns that fragment's view. If the tile never
     * adds a fragment under that tag, waitUntil fails after thirty seconds.
     */
    static View open(MainActivity activity, int tile, String tag) {
        shadowOf((AdapterView) activity.findViewById(R.id.gv_module)).performItemClick(tile);
        TestMedia.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** A process ends: its singletons, and all they hold in memory, are gone. */
    static void forget(Class<?>... singletons) throws Exception {
        // Only a static field whose declared type is exactly the class passed is cleared. A field
        // typed as a superclass or an interface, or a static field of any other type, is left as
        // it was.
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    // The instance fields may be private, so access has to be opened before the
                    // set.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @Test
    public void stateIsReadBackOnAFreshStart() throws Exception {
        // Each file from add is 2048 zero bytes, so a.mp4 alone stays at that size.
        TestMedia.add("Movies/a.mp4", 5000);
        // The stream opens in append mode, so the 50000 bytes go after add's 2048 and b.mp4 ends
        // up at 52048 bytes. The size order therefore differs from the name order.
        try (FileOutputStream big = new FileOutputStream(TestMedia.add("Movies/b.mp4", 5000), true)) {
            big.write(new byte[50000]);
        }
        TestMedia.add("Music/x.mp3", 5000);
        TestMedia.add("Music/y.mp3", 5000);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();

        // Videos sorted by size; the smaller one played from the list.
        View videos = open(activity, 0, "LocalVideo");
        // The list is loaded by a background scan, so the test waits until both names are shown,
        // in the order a then b.
        TestMedia.waitUntil(() -> TestMedia.names(videos, R.id.lv_local_video, R.id.tv_video_name).equals("a b"));
        videos.findViewById(R.id.iv_more).performClick();
        // Option 3 of the popup's option list is the sort that the next assertion proves turns the
        // list into b before a.
        shadowOf((ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_option_list)).performItemClick(3);
        assertEquals("b a", TestMedia.names(videos, R.id.lv_local_video, R.id.tv_video_name));
        // After the sort, position 1 is a, the smaller file.
        shadowOf((ListView) videos.findViewById(R.id.lv_local_video)).performItemClick(1);
        // The list click only asks for the player activity to start, so it is built here from the
        // intent the app started.
        ActivityController<VideoPlayerActivity> video = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        SurfaceView surface = video.get().findViewById(R.id.sv_video_player);
        // Robolectric's SurfaceView never creates a real surface, so each callback the player
        // registered is told by hand that the surface was created.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        TestMedia.settle();
        video.get().findViewById(R.id.ib_back).performClick();
        // The player activity goes through the rest of its lifecycle before the test returns to
        // the home screen.
        video.pause().stop().destroy();
        videos.findViewById(R.id.iv_back).performClick();

        // The second song played, in single-loop mode.
        View music = open(activity, 1, "LocalMusic");
        TestMedia.waitUntil(() -> TestMedia.names(music, R.id.lv_local_music, R.id.tv_music_name).equals("x y"));
        // Position 1 is y, the second song.
        shadowOf((ListView) music.findViewById(R.id.lv_local_music)).performItemClick(1);
        TestMedia.settle();
        activity.findViewById(R.id.vp_music).performClick();
        TestMedia.settle();
        // A single tap on the play-mode button. After the restart the mode is expected to read
        // SingleLoop.
        activity.getSupportFragmentManager().findFragmentByTag("MusicPlayer").getView()
                .findViewById(R.id.iv_play_mode).performClick();
        // Two presses of back leave the player screen and then the music list.
        activity.onBackPressed();
        activity.onBackPressed();
        TestMedia.settle();

        // A new playlist.
        AdapterView playlists = activity.findViewById(R.id.gv_playlist);
        // Item 1 of the playlist grid opens the name dialog that is taken next as the latest
        // dialog.
        shadowOf(playlists).performItemClick(1);
        TestMedia.settle();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_input)).setText("Road");
        // tv_right confirms the dialog and creates the playlist named Road.
        add.findViewById(R.id.tv_right).performClick();
        TestMedia.settle();
        activity.onBackPressed();
        TestMedia.settle();

        // Restart: the activity ends with its process, and a fresh start reads everything back.
        first.pause().stop().destroy();
        // Every singleton that holds playlists, queues, scan results or player state is cleared
        // together. One left set would let its in-memory copy answer for the storage.
        forget(CacheManager.class, MusicDataManager.class, ExternalMediaSource.class, PlaylistDataFactory.class,
                MusicPlayingListCache.class, VideoPlayingListCache.class, MusicPlayer.class, VideoPlayer.class);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.settle();
        AdapterView tiles = again.findViewById(R.id.gv_module);
        // The video tile's count text has to come back exactly as it stood before the restart.
        assertEquals("2, new 1", ((TextView) tiles.getAdapter().getView(0, null, tiles)
                .findViewById(R.id.tv_module_data_count)).getText().toString());
        // The playlist count, with Road added, is expected to be 2.
        assertEquals("2", ((TextView) again.findViewById(R.id.tv_playlist_count)).getText().toString());
        MusicPlayer player = MusicPlayer.getInstance(again);
        // The music queue comes back with both songs, y as the playing index, and the mode set by
        // the single tap.
        assertEquals(2, player.getPlaylistSize());
        assertEquals(1, player.getPlayingIndex());
        assertEquals(PlayerMode.SingleLoop, player.getPlayerMode());
        // Index 1 of the two-video queue is a, the video played after the sort.
        assertEquals(2, VideoPlayer.getInstance(again).getPlaylistSize());
        assertEquals(1, VideoPlayer.getInstance(again).getPlayingIndex());
        View videosAgain = open(again, 0, "LocalVideo");
        // The size sort itself is read back, so b is still listed before a.
        assertEquals("b a", TestMedia.names(videosAgain, R.id.lv_local_video, R.id.tv_video_name));
    }
}
