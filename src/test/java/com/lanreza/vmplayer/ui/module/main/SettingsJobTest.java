/*
 * Checks two Settings behaviours through MainActivity: turning off the .nomedia switch makes media
 * in folders holding a .nomedia file appear once Settings is left, and Clear cache shows a toast,
 * empties the stored private-video PIN and disables its own button. The counts helper reads the
 * count text of the first two Mine tiles, and settings opens Settings from the More page. The step
 * order matters: the first scan must run with the default setting, so each tile starts at one item
 * before the switch is changed.
 */
package com.lanreza.vmplayer.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 50 and 51: the ".nomedia" switch rescans on leaving Settings; Clear cache tips. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Builds fresh item views from the adapter, so it reads the current data rather than what is
     * drawn, and joins the video tile's count with the music tile's count, for example "1, new 1 |
     * 1, new 1".
     */
    static String counts(AdapterView tiles) {
        return ((TextView) tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.tv_module_data_count)).getText()
                + " | " + ((TextView) tiles.getAdapter().getView(1, null, tiles).findViewById(R.id.tv_module_data_count)).getText();
    }

    /**
     * Taps the Settings row, settles, then returns the SettingApp fragment's view; it is called
     * again after Back so that the Clear cache button is looked up in the Settings screen shown at
     * that moment.
     */
    static View settings(MainActivity activity, View more) {
        more.findViewById(R.id.rl_setting).performClick();
        TestMedia.settle();
        return activity.getSupportFragmentManager().findFragmentByTag("SettingApp").getView();
    }

    @Test
    public void noMediaSwitchRescansAndClearCacheTips() {
        // Gives Clear cache a PIN to reset; the last steps expect it to be empty afterwards.
        RunTime.Set("privacy_video_verify_key", "1234");
        TestMedia.add("Movies/a.mp4", 5000);
        // A zero-length .nomedia marker hides h.mp4 while the switch is on, and Music/quiet below
        // works the same way, so each media kind has one visible file and one hidden file.
        TestMedia.add("Movies/secret/.nomedia", 0);
        TestMedia.add("Movies/secret/h.mp4", 5000);
        TestMedia.add("Music/s.mp3", 5000);
        TestMedia.add("Music/quiet/.nomedia", 0);
        TestMedia.add("Music/quiet/q.mp3", 5000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView tiles = activity.findViewById(R.id.gv_module);

        // The new-added screen scans both kinds; by default .nomedia folders are left out.
        shadowOf(tiles).performItemClick(2);
        // Tile 2 opens the new-added screen, which scans both kinds. The scan finishes later, so
        // waitUntil polls until each tile reads one item, which shows the default scan left out
        // the hidden folders.
        TestMedia.waitUntil(() -> counts(tiles).equals("1, new 1 | 1, new 1"));
        activity.onBackPressed();

        // Switched off, leaving Settings rescans and the hidden folders' media are listed.
        activity.findViewById(R.id.iv_more).performClick();
        TestMedia.settle();
        View more = activity.getSupportFragmentManager().findFragmentByTag("More").getView();
        View settings = settings(activity, more);
        // With a fallback of true, reading false proves that this single click turned the switch
        // off.
        settings.findViewById(R.id.tb_recognize_no_media).performClick();
        assertFalse(RunTime.GetBoolean("recognize_no_media", true));
        activity.onBackPressed();
        // The rescan happens only on leaving Settings; afterwards each kind counts two files, all
        // still marked new.
        TestMedia.waitUntil(() -> counts(tiles).equals("2, new 2 | 2, new 2"));

        // Clear cache tips, resets the private-video PIN and then disables itself.
        settings = settings(activity, more);
        View clear = settings.findViewById(R.id.btn_clear_cache);
        assertTrue(clear.isEnabled());
        clear.performClick();
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast());
        assertEquals("", RunTime.Get("privacy_video_verify_key"));
        assertFalse(clear.isEnabled());
    }
}
