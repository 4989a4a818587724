/*
 * Walks the More screen in one pass. It covers the update dot driven by applastver, the version
 * text, and the auto-update switch stored under @pau. It opens and closes the Settings and
 * Feedback pages with back. It checks the Rate row's three outcomes as activity checking is
 * switched on and resolvers are added. The More fragment is found by tag, and its view is looked
 * up again after the screen is reopened.
 */
package com.lanreza.vmplayer.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 46 and 48: version, update dot, Settings, auto-update switch, Feedback and Rate. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenJobTest {

    /**
     * Builds a minimal ResolveInfo so the package manager shadow reports an activity for an
     * intent; the activity name is formed from the package.
     */
    static ResolveInfo app(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    @Test
    public void moreScreenShowsVersionDotSwitchAndOpensItsPages() {
        // The update check has found a newer version.
        RunTime.Set("applastver", "1.1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dot on the More button shows before the screen is opened.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_more_dot_tips).getVisibility());
        activity.findViewById(R.id.iv_more).performClick();
        TestMedia.settle();
        View more = activity.getSupportFragmentManager().findFragmentByTag("More").getView();
        // The app reports 1.0 here, and applastver 1.1 is newer, hence the dot on the version row
        // too.
        assertEquals("1.0", ((TextView) more.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(View.VISIBLE, more.findViewById(R.id.iv_new_update_dot_tips).getVisibility());

        // The auto-update switch starts on and is remembered.
        ToggleButton autoUpdate = more.findViewById(R.id.tb_auto_update);
        // Checked without any earlier write, so on is the default.
        assertEquals(true, autoUpdate.isChecked());
        autoUpdate.performClick();
        // GetBoolean's default is true, so reading false proves the click stored a value.
        assertFalse(RunTime.GetBoolean("@pau", true));

        more.findViewById(R.id.rl_setting).performClick();
        TestMedia.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SettingApp"));
        activity.onBackPressed();
        more.findViewById(R.id.rl_feedback).performClick();
        TestMedia.settle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Feedback"));
        activity.onBackPressed();
        TestMedia.settle();

        // Rate: with nothing to open the store page, a tip; with a browser, the web page; with a
        // market app, the market page.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent nothing resolves fails, which leads to the
        // toast and no recorded activity.
        more.findViewById(R.id.rl_rate_app).performClick();
        assertEquals("Could not open the app store", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.seldavo"));
        // Only the web address is resolvable at this point.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, app("com.browser"));
        more.findViewById(R.id.rl_rate_app).performClick();
        assertEquals(web.getData(), shadowOf(activity.getApplication()).getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seldavo"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, app("com.market"));
        // Once both are resolvable, the market address is the one started, so it is tried before
        // the web page.
        more.findViewById(R.id.rl_rate_app).performClick();
        assertEquals(market.getData(), shadowOf(activity.getApplication()).getNextStartedActivity().getData());

        // Once the app is up to date the dot goes.
        RunTime.Set("applastver", "1.0");
        // Back closes More, and reopening it makes the screen read applastver afresh.
        activity.onBackPressed();
        TestMedia.settle();
        activity.findViewById(R.id.iv_more).performClick();
        TestMedia.settle();
        // The view is fetched again because the one held from before belongs to the closed screen.
        more = activity.getSupportFragmentManager().findFragmentByTag("More").getView();
        assertEquals(View.GONE, more.findViewById(R.id.iv_new_update_dot_tips).getVisibility());
    }
}
