/*
 * Plays a song from the local music list, creates a MusicPlayerService, and checks that a
 * screen-off broadcast asks to start MusicScreenLockActivity. On that lock screen, touches are
 * sent straight to the lock layout in its own coordinates. A quarter-width drag scrolls and
 * springs back, a tap over iv_play still pauses the music, and a half-width drag finishes the
 * activity. Every touch settles, so scroll, playback and finishing are read after the event is
 * handled.
 */
package com.lanreza.vmplayer.ui.common.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicPlayerService;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.screenlock.MusicScreenLockActivity;
import com.seldavo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Slide to unlock on the lock screen the music service opens when the screen goes off, on a phone
 * tall enough to show the lock screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SlideScreenLockLayoutTest {

    @Test
    public void onlyADragPastTheThresholdUnlocksAndTheButtonsKeepTheirTaps() {
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.add("Music/Night.mp3", 60000);
        GridView modules = main.findViewById(R.id.gv_module);
        // Item 1 of gv_module opens the local music list that is waited on next.
        modules.performItemClick(modules.getChildAt(1), 1, 1);
        // Exactly one row is expected, for the only song added.
        TestMedia.waitUntil(() -> main.findViewById(R.id.lv_local_music) != null
                && ((ListView) main.findViewById(R.id.lv_local_music)).getChildCount() == 1);
        ListView songs = main.findViewById(R.id.lv_local_music);
        songs.performItemClick(songs.getChildAt(0), 0, 0);
        MusicPlayer player = MusicPlayer.getInstance(main);
        // The item click starts playback; the lock screen's play button is checked against this
        // state later.
        TestMedia.waitUntil(player::isPlaying);

        Application app = RuntimeEnvironment.getApplication();
        // The service is only created, with no start command; that is all this test gives it
        // before the screen-off broadcast.
        Robolectric.buildService(MusicPlayerService.class, TestMedia.startedService("com.seldavo.MusicPlayerService"))
                .create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestMedia.settle();
        // getNextStartedActivity takes the recorded intent, which is then used to build the lock
        // activity the service asked for.
        Intent lockIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicScreenLockActivity.class.getName(),
                lockIntent.getComponent().getClassName());
        MusicScreenLockActivity lock = Robolectric
                .buildActivity(MusicScreenLockActivity.class, lockIntent).setup().get();
        View layout = lock.findViewById(R.id.screen_lock_layout);
        // The width is read after setup has laid the layout out; every drag distance below is a
        // fraction of it.
        int width = layout.getWidth();

        // A drag of a quarter of the width moves the content, then springs back.
        touch(layout, MotionEvent.ACTION_DOWN, 20, 100);
        // A quarter of the width does not unlock and half does, so the threshold lies above a
        // quarter and at most half.
        touch(layout, MotionEvent.ACTION_MOVE, 20 + width / 4, 100);
        assertNotEquals(0, layout.getScrollX());
        touch(layout, MotionEvent.ACTION_UP, 20 + width / 4, 100);
        // On release below the threshold, the scroll must return to exactly 0 and the activity
        // must stay open.
        assertEquals(0, layout.getScrollX());
        assertFalse(lock.isFinishing());

        // A tap on the play button still reaches it: the music pauses.
        View play = lock.findViewById(R.id.iv_play);
        int[] at = new int[2];
        int[] origin = new int[2];
        play.getLocationInWindow(at);
        layout.getLocationInWindow(origin);
        // Button position minus layout position gives the button's offset inside the layout, which
        // dispatchTouchEvent on the layout expects. Half the size aims at the centre.
        float x = at[0] - origin[0] + play.getWidth() / 2f;
        float y = at[1] - origin[1] + play.getHeight() / 2f;
        // Down and up at the same point, with no movement between, must pass through to the button
        // as a tap.
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        touch(layout, MotionEvent.ACTION_UP, x, y);
        assertFalse(player.isPlaying());

        // A drag of half the width unlocks.
        touch(layout, MotionEvent.ACTION_DOWN, 20, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 20 + width / 2, 100);
        touch(layout, MotionEvent.ACTION_UP, 20 + width / 2, 100);
        assertTrue(lock.isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        // Sent to the view itself, not the window, so x and y are in the view's own coordinates;
        // both times and the meta state are 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        TestMedia.settle();
    }
}
