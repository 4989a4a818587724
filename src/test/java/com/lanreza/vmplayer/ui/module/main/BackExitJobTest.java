/*
 * Checks double-back exit on MainActivity, started after a local test server address is set. The
 * first back press shows the exit tip and leaves the activity open, and a second press right after
 * finishes it.
 */
package com.lanreza.vmplayer.ui.module.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.lanreza.vmplayer.util.RunTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackExitJobTest {

    @Test
    public void backOnceShowsTheExitTipAndTwiceWithinTwoSecondsFinishes() throws Exception {
        RunTime.Set("server_url", StandInServer.standard(Files.createTempDirectory("reports").toFile(), "1.0").start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        back(activity);
        assertTrue(ShadowToast.showedToast("Press back again to exit"));
        assertFalse(activity.isFinishing());
        // No clock is advanced between the two presses, so the second falls within the two-second
        // window.
        back(activity);
        assertTrue(activity.isFinishing());
    }

    private static void back(MainActivity activity) {
        // A full press: down then up, as a device sends it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
