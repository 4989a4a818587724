/*
 * Checks, under Robolectric, that a video file holding only zero bytes brings up an error dialog
 * titled with its name and leaves the player stopped, and that pressing OK closes the dialog and
 * goes on to the other video. The broken file is written straight to external storage, while the
 * playable one goes through TestMedia.add. The player is opened at list position 0, and the dialog
 * is fetched through ShadowAlertDialog.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 12: a video that cannot be played shows the error dialog; OK drops it and plays the next. */
@RunWith(RobolectricTestRunner.class)
public class VideoErrorJobTest {

    @Test
    public void unplayableVideoShowsTheErrorAndOkPlaysTheNext() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4");
        // FileOutputStream does not create missing folders, so without this the write below would
        // throw FileNotFoundException.
        broken.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[2048]); // not known to the media player
        }
        TestMedia.add("Movies/b.mp4", 600000);
        MainActivity app = home();
        VideoPlayerActivity player = play(app, 0);
        VideoPlayer video = VideoPlayer.getInstance(player);

        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("a", shadowOf(error).getTitle().toString());
        assertEquals("This video cannot be played.", shadowOf(error).getMessage().toString());
        assertFalse(video.isPlaying());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMedia.settle();
        assertFalse(error.isShowing());
        // Once the failed video is dropped only b is left, so the playlist holds 1 entry.
        assertEquals(1, video.getPlaylistSize());
        assertEquals("b", playing());
        assertTrue(video.isPlaying());
    }
}

