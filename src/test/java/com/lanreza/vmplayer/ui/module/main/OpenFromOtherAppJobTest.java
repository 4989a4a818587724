package com.lanreza.vmplayer.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.mine.videoplayer.VideoPlayerActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 3: "Open with" this app plays a song in the full player and a video in the video player. */
@RunWith(RobolectricTestRunner.class)
public class OpenFromOtherAppJobTest {

    @Test
    public void viewIntentsPlayTheFile() {
        File song = TestMedia.add("Download/song.mp3", 5000);
        File clip = TestMedia.add("Download/clip.mp4", 7000);

        // The song's VIEW intent starts the app, which plays it alone in the full player, even
        // after the saved queue has been read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(song))).setup().get();
        TestMedia.settle();
        MusicPlayer music = MusicPlayer.getInstance(main);
        assertEquals(PlayerState.Play, music.getPlayerState());
        assertEquals(1, music.getPlaylistSize());
        View player = main.getSupportFragmentManager().findFragmentByTag("MusicPlayer").getView();
        assertEquals("song", ((TextView) player.findViewById(R.id.tv_music_name)).getText().toString());

        // The video's VIEW intent opens the video player, which plays it once its surface exists.
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(clip))).setup().get();
        SurfaceView surface = video.findViewById(R.id.sv_video_player);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        TestMedia.settle();
        assertEquals(PlayerState.Play, VideoPlayer.getInstance(video).getPlayerState());
        assertEquals(1, VideoPlayer.getInstance(video).getPlaylistSize());
        assertEquals("clip", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("0:07", ((TextView) video.findViewById(R.id.tv_timeline_total)).getText().toString());
    }
}
