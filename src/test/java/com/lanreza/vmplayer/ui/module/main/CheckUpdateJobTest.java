/*
 * Runs the manual update check from the More screen three times against a local test server. The
 * test changes the server's advertised version between runs. At 1.0 the check shows the
 * latest-version toast with no dialog and no dot. At 1.1 it opens the new-version dialog and shows
 * both dots. The last run sets the app to 1.10 against the server's 1.9 and expects the
 * latest-version toast, so 1.10 must count as newer than 1.9, which a plain text comparison would
 * not do.
 */
package com.lanreza.vmplayer.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateJobTest {

    @Test
    public void checkUpdateShowsTheTipWhenLatestAndTheDialogAndDotsWhenTheServerHasANewerVersion() throws Exception {
        StandInServer server = StandInServer.standard(Files.createTempDirectory("reports").toFile(), "1.0");
        RunTime.Set("server_url", server.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More must be opened first so that rl_check_update is on screen.
        activity.findViewById(R.id.iv_more).performClick();
        TestMedia.settle();

        activity.findViewById(R.id.rl_check_update).performClick();
        TestMedia.waitUntil(() -> ShadowToast.showedToast("You have the latest version"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_new_update_dot_tips).getVisibility());

        // The version is changed on the running server, with no restart.
        server.setLatestVersion("1.1");
        activity.findViewById(R.id.rl_check_update).performClick();
        TestMedia.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("New version available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_new_update_dot_tips).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_more_dot_tips).getVisibility());

        RunTime.Set("appver", "1.10"); // a later install, ahead of the server's 1.9
        server.setLatestVersion("1.9");
        // Clears the earlier toast, so the wait below needs a new one.
        ShadowToast.reset();
        activity.findViewById(R.id.rl_check_update).performClick();
        TestMedia.waitUntil(() -> ShadowToast.showedToast("You have the latest version"));
    }
}
