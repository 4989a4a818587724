/*
 * Drives the sleep timer from the Mine page while a song opened from another app is playing. The
 * slider and the Cancel button are checked first, then Start and the toggle, then a second run
 * that shows a warning dialog and finally stops the music and finishes the activity. openDialog
 * and text read the most recent dialog, and waitFor steps the queues until a condition holds. The
 * service has to be started and the window made visible before the countdown can run.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicPlayerService;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** Job 6: the sleep timer dialog, the countdown, the toggle, the warning and the end. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerJobTest {

    /**
     * Clicks the button and returns the newest dialog, failing at once if it is not showing.
     */
    static Dialog openDialog(View button) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Runs at most 150 settle rounds, so a condition that never becomes true fails the assertion
     * instead of looping forever.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            TestMedia.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void timerCountsDownWarnsAndEndsPlaybackAndTheApp() {
        // A song plays, opened from another app; its service runs as the system starts it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.fromFile(TestMedia.add("Music/long.mp3", 600000)))).setup().get();
        // Creates and starts the music service the way the system would; flags are 0 and the start
        // id is 1.
        Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1);
        TestMedia.settle();
        activity.onBackPressed();
        // Robolectric leaves the window's visibility GONE; the system shows it, so the countdown runs.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(MusicPlayer.getInstance(activity).isPlaying());
        ImageButton toggle = activity.findViewById(R.id.ib_sleep_timer_option);
        View countdown = activity.findViewById(R.id.cm_sleep_remain_time);

        // The slider starts at 30 minutes; dragged to 0 it gives 1. Cancel starts nothing.
        Dialog dialog = openDialog(activity.findViewById(R.id.rl_sleep_timer));
        // The default is 30 minutes. Progress 0 maps to 1 minute, so the slider never offers zero.
        assertEquals("30 minutes, then stop playback and exit", text(dialog));
        SeekBar slider = dialog.findViewById(R.id.sb_sleep_time);
        slider.setProgress(0);
        // setProgress alone is not treated as a user change, so the listener is called directly
        // with fromUser set to true.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 0, true);
        assertEquals("1 minutes, then stop playback and exit", text(dialog));
        // tv_left is Cancel: the dialog closes and the countdown stays hidden.
        dialog.findViewById(R.id.tv_left).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, countdown.getVisibility());

        // The toggle opens the dialog, which remembers 1 minute; Start runs the countdown.
        dialog = openDialog(toggle);
        assertEquals("1 minutes, then stop playback and exit", text(dialog));
        // tv_right is Start. After 2 seconds of looper time, a 1-minute timer reads 0:0:5x, where
        // x is any digit.
        dialog.findViewById(R.id.tv_right).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(((TextView) countdown).getText().toString().matches("0:0:5\\d"));
        assertEquals(R.drawable.toggle_blue_checked, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        // The toggle stops it; started again, it warns ten seconds before the end.
        toggle.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(R.drawable.toggle_blue_unchecked, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        openDialog(toggle).findViewById(R.id.tv_right).performClick();
        // Reports MainActivity as the front task, as the system would while the app is shown,
        // before the warning is due.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(front));
        // Keeps the Start dialog so the wait can tell when a newer dialog, the warning, has
        // appeared.
        Dialog start = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != start);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The warning's right button only closes it; the timer keeps running to its end.
        warning.findViewById(R.id.tv_right).performClick();
        assertFalse(warning.isShowing());

        // At the end the music stops and the app closes.
        waitFor(activity::isFinishing);
        assertFalse(MusicPlayer.getInstance(activity).isPlaying());
        assertEquals(View.GONE, countdown.getVisibility());
    }
}

