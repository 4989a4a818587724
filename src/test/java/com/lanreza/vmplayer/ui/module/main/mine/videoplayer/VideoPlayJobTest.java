/*
 * Starts the main activity with a VIEW intent for an audio file so that music is playing, goes
 * back to the video list and taps its second row. It then checks that the music stopped, that the
 * video player plays b with both videos in its playlist, and that the tapped row's iv_new_tips
 * view is gone.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Job 9: tapping a video pauses the music and plays the list from that video. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {

    @Test
    public void tappingAVideoPausesTheMusicAndPlaysTheListFromIt() {
        File song = TestMedia.add("Music/s.mp3", 600000);
        TestMedia.add("Movies/a.mp4", 5000);
        TestMedia.add("Movies/b.mp4", 5000);
        MainActivity app = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(song))).setup().get();
        // Waiting until the music really plays makes the later assertFalse prove a pause, rather
        // than music that never started.
        TestMedia.waitUntil(() -> MusicPlayer.getInstance(app).isPlaying());
        back(app);
        ListView list = videos(app);
        // Position 1 is b, so the player has to start from the tapped video while its playlist
        // still holds both entries.
        list.performItemClick(null, 1, 0);
        TestMedia.settle();
        assertFalse(MusicPlayer.getInstance(app).isPlaying());

        VideoPlayer video = VideoPlayer.getInstance(player(app));
        assertTrue(video.isPlaying());
        assertEquals("b", playing());
        assertEquals(2, video.getPlaylistSize());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_new_tips).getVisibility());
    }
}
