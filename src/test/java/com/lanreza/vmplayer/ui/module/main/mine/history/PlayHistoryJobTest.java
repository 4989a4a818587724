/*
 * Checks the play history screen: a song and two videos are played, then the video and music tabs
 * are read, a video is replayed, one entry is removed and the music tab is cleared. playVideo
 * starts VideoPlayerActivity for an intent, fires the surface callbacks and can close it through
 * its back button and full lifecycle. The plays must happen in order, because each tab lists its
 * newest entry first, so the two videos show as "two one". The history fragment holds one child
 * fragment per tab, and the music tab must be selected before Clear so that only that tab is
 * emptied.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerState;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 38: what plays fills the history tabs; a tap replays, "x" removes one, Clear empties a tab. */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryJobTest {

    /** Plays a video as the system starts the player for the intent; Back closes it. */
    static void playVideo(Intent intent, boolean close) {
        // Builds the player, then calls surfaceCreated on each registered callback as the system
        // would once the surface exists; playback waits for that surface.
        ActivityController<VideoPlayerActivity> video = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        SurfaceView surface = video.get().findViewById(R.id.sv_video_player);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        TestMedia.settle();
        // Closing through ib_back and then pause, stop and destroy ends the player before the next
        // play.
        if (close) {
            video.get().findViewById(R.id.ib_back).performClick();
            video.pause().stop().destroy();
        }
    }

    @Test
    public void playedMediaIsListedReplayedRemovedAndCleared() {
        // The song arrives through a VIEW intent and plays in the full player, which Back then
        // leaves.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.fromFile(TestMedia.add("Music/song.mp3", 5000)))).setup().get();
        TestMedia.settle();
        main.onBackPressed();
        playVideo(new Intent(Intent.ACTION_VIEW, Uri.fromFile(TestMedia.add("Movies/one.mp4", 5000))), true);
        playVideo(new Intent(Intent.ACTION_VIEW, Uri.fromFile(TestMedia.add("Movies/two.mp4", 5000))), true);
        // iv_play pauses the song, so the later tap on the music history can be seen to set Play
        // again.
        main.findViewById(R.id.iv_play).performClick();
        assertEquals(PlayerState.Pause, MusicPlayer.getInstance(main).getPlayerState());

        main.findViewById(R.id.rl_history).performClick();
        TestMedia.settle();
        Fragment history = main.getSupportFragmentManager().findFragmentByTag("PlayHistory");
        // Child fragment 0 is the video tab and 1 is the music tab.
        View videos = history.getChildFragmentManager().getFragments().get(0).getView();
        View songs = history.getChildFragmentManager().getFragments().get(1).getView();
        assertEquals("two one", TestMedia.names(videos, R.id.lv_play_history, R.id.tv_video_name));
        assertEquals("song", TestMedia.names(songs, R.id.lv_play_history, R.id.tv_music_name));

        // A tap on a video replays the whole video history from it, once asked where to start.
        shadowOf((ListView) videos.findViewById(R.id.lv_play_history)).performItemClick(1);
        playVideo(shadowOf(main.getApplication()).getNextStartedActivity(), false);
        // The positive answer to where to start plays from the tapped video: the playlist is the
        // whole history "two one", so the index is 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        VideoPlayer player = VideoPlayer.getInstance(main);
        assertEquals(PlayerState.Play, player.getPlayerState());
        assertEquals(2, player.getPlaylistSize());
        assertEquals(1, player.getPlayingIndex());

        // The replayed video moves up; "x" removes it; a tap on the song plays it; Clear empties
        // the music tab only.
        assertEquals("one two", TestMedia.names(videos, R.id.lv_play_history, R.id.tv_video_name));
        ListView videoList = videos.findViewById(R.id.lv_play_history);
        videoList.getAdapter().getView(0, null, videoList).findViewById(R.id.iv_remove_history).performClick();
        TestMedia.settle();
        assertEquals("two", TestMedia.names(videos, R.id.lv_play_history, R.id.tv_video_name));
        // Selects the music tab before Clear, so that only the music history is emptied and the
        // empty tip shows while the videos stay.
        history.getView().findViewById(R.id.tv_tab_music).performClick();
        shadowOf((ListView) songs.findViewById(R.id.lv_play_history)).performItemClick(0);
        TestMedia.settle();
        assertEquals(PlayerState.Play, MusicPlayer.getInstance(main).getPlayerState());
        history.getView().findViewById(R.id.tv_clear).performClick();
        TestMedia.settle();
        assertEquals("", TestMedia.names(songs, R.id.lv_play_history, R.id.tv_music_name));
        assertEquals(View.VISIBLE, songs.findViewById(R.id.ll_empty_tips).getVisibility());
        assertEquals("two", TestMedia.names(videos, R.id.lv_play_history, R.id.tv_video_name));
    }
}
