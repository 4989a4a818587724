/*
 * Checks the private-video PIN entry. On first use the PIN is typed and then confirmed; a mismatch
 * shakes the entry row and shows a tip, while a matching pair opens the list. Later visits ask
 * only once: a wrong PIN shakes the row and shows an inline tip, and the right one opens the list.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 39: the private-video PIN is set twice on first use; later a wrong PIN shakes and tips. */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoPinJobTest {

    @Test
    public void firstUseSetsThePinTwiceAndLaterOnlyTheRightPinOpensTheList() {
        TestMedia.add("Movies/a.mp4", 5000);
        MainActivity app = home();
        // 1234 and then 1235: the confirmation differs from the first entry.
        privateVideos(app, "12341235");
        assertEquals("Passwords do not match, try again", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf((View) top(app).findViewById(R.id.ll_enter_password)).getAnimations().isEmpty()); // shaken
        // 5678 typed twice becomes the PIN.
        typePin(app, "56785678");
        assertEquals("Password accepted", ShadowToast.getTextOfLatestToast());
        assertNotNull(top(app).findViewById(R.id.lv_private_video));

        tap(top(app), R.id.iv_back);
        // Reopens from the home grid's private-video tile.
        tap(app.findViewById(R.id.gv_module), R.id.rl_private_video);
        TextView tips = top(app).findViewById(R.id.tv_enter_tips);
        // 1234 is wrong because 5678 was set.
        typePin(app, "1234");
        assertEquals("Wrong password", tips.getText().toString());
        assertFalse(shadowOf((View) top(app).findViewById(R.id.ll_enter_password)).getAnimations().isEmpty()); // shaken
        typePin(app, "5678");
        assertNotNull(top(app).findViewById(R.id.lv_private_video));
    }
}
