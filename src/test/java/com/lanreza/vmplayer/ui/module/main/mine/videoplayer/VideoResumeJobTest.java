/*
 * Walks one video through several openings to check the resume question. The first opening asks
 * nothing. Later openings show a dialog whose positive button resumes at the last place and whose
 * negative button starts from 0. Cancelling the dialog closes the player without losing the place.
 * Ticking cb_option before answering makes later openings skip the dialog. Positions are compared
 * with a delta of 1000.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: a watched video asks to resume or start over; "remember" keeps the answer. */
@RunWith(RobolectricTestRunner.class)
public class VideoResumeJobTest {

    @Test
    public void watchedVideoAsksResumeOrStartOverAndRemembers() {
        TestMedia.add("Movies/a.mp4", 600000);
        MainActivity app = home();
        VideoPlayerActivity player = play(app, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // never watched: plays at once
        watchAndLeave(player, 60);

        player = play(app, 0);
        answer(false, DialogInterface.BUTTON_POSITIVE); // resume
        // 60 seconds were watched before leaving, so the resumed place is about 60000.
        assertEquals(60000, VideoPlayer.getInstance(player).getPosition(), 1000);
        watchAndLeave(player, 30);

        player = play(app, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.cancel(); // cancel closes the player
        TestMedia.settle();
        assertTrue(player.isFinishing());
        player = play(app, 0);
        answer(false, DialogInterface.BUTTON_POSITIVE); // the place is kept after the cancel
        // Resuming at 60000 and watching 30 more seconds gives 90000, and the cancelled opening in
        // between did not change it.
        assertEquals(90000, VideoPlayer.getInstance(player).getPosition(), 1000);
        back(player);

        player = play(app, 0);
        answer(true, DialogInterface.BUTTON_NEGATIVE); // start over, remembered
        assertEquals(0, VideoPlayer.getInstance(player).getPosition(), 1000);
        watchAndLeave(player, 30);

        player = play(app, 0);
        // The latest dialog here is still the one answered before, so it is checked for not
        // showing rather than for null.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // no new question
        assertTrue(VideoPlayer.getInstance(player).isPlaying());
        assertEquals(0, VideoPlayer.getInstance(player).getPosition(), 1000);
    }

    private static void watchAndLeave(VideoPlayerActivity player, int seconds) {
        pass(seconds);
        back(player);
    }

    /**
     * The box is set before the click so that the remember choice is already in place when the
     * button handles the answer.
     */
    private static void answer(boolean remember, int button) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) ask.findViewById(R.id.cb_option)).setChecked(remember);
        ask.getButton(button).performClick();
        TestMedia.settle();
    }
}
