package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 39: the keypad asks a new PIN twice and restarts on a mismatch; later only the right PIN
 * (EncodeUtil's encoding of it) opens the private videos.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateVideoPinTest {

    private static final int[] KEYS = {R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3,
            R.id.btn_num_4, R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9};

    private MainActivity activity;

    @Test
    public void firstUseAsksTwiceThenOnlyTheRightPinOpensThePrivateVideos() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openPrivateVideos();
        assertEquals(activity.getString(R.string.fragment_private_video_verify_first_setting_info), text(R.id.tv_enter_info));

        type("1234");
        assertEquals(activity.getString(R.string.fragment_private_video_verify_first_setting_re_input_info), text(R.id.tv_enter_info));
        type("5678");
        assertEquals(activity.getString(R.string.fragment_private_video_verify_first_setting_re_input_error), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.fragment_private_video_verify_first_setting_info), text(R.id.tv_enter_info));

        type("1234");
        type("1234");
        assertEquals(activity.getString(R.string.fragment_private_video_verify_enter_success_tips), ShadowToast.getTextOfLatestToast());
        assertNotNull(privateList());

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestMedia.settle();
        assertNull(privateList());
        ShadowToast.reset();
        openPrivateVideos();
        assertEquals(activity.getString(R.string.fragment_private_video_verify_enter_tips), text(R.id.tv_enter_info));
        type("1243");
        assertEquals(activity.getString(R.string.fragment_private_video_verify_enter_error_tips), text(R.id.tv_enter_tips));
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(privateList());
        type("1234");
        assertEquals(activity.getString(R.string.fragment_private_video_verify_enter_success_tips), ShadowToast.getTextOfLatestToast());
        assertNotNull(privateList());
    }

    private Object privateList() {
        return activity.getSupportFragmentManager().findFragmentByTag(new PrivateVideoFragment().getTitle());
    }

    private void openPrivateVideos() {
        activity.findViewById(R.id.rl_private_video).performClick();
        TestMedia.settle();
    }

    private void type(String pin) {
        for (char digit : pin.toCharArray()) {
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
        TestMedia.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
