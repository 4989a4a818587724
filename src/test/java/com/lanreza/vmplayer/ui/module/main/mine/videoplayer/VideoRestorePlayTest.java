package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.video.LocalVideoScanner;
import com.lanreza.vmplayer.api.player.video.VideoPlayerLauncher;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRestorePlayTest {

    private MainActivity main;
    private List videos = new ArrayList();

    /** A watched video asks where to start: Resume (mode 2) seeks to the saved point, Start over (mode 1) plays from 0. */
    @Test
    public void replayingAWatchedVideoResumesOrStartsOver() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : new String[] {"a", "b"}) {
            videos.add(LocalVideoScanner.getInstance(main).createInfoFromFile(
                    TestMedia.add("Movies/" + name + ".mp4", 10000), MediaType.Local));
        }
        String path = ((VideoInfo) videos.get(0)).getData();
        VideoHistoryDao history = (VideoHistoryDao) VideoHistoryDaoProvider.getInstance(main).getSource();
        TestMedia.waitUntil(() -> history.getItems() != null);

        VideoPlayerActivity activity = open(); // never watched: plays at once
        assertPlayingFrom(activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        back(activity); // closes the first-run guide
        back(activity);
        assertTrue(activity.isFinishing());
        int saved = history.findHistory(path).getPlayTo();
        assertTrue(saved >= 4000 && saved < 5000);

        activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Resume
        assertPlayingFrom(activity, saved);
        back(activity);

        activity = open();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_option)).setChecked(true); // don't ask again
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Start over
        assertPlayingFrom(activity, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        back(activity);

        activity = open(); // remembered: starts over without asking
        assertPlayingFrom(activity, 0);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Opens the player with the intent the launcher builds; the surface then appears. */
    private VideoPlayerActivity open() {
        VideoPlayerLauncher.getInstance(main).launchPlayer(new VideoPlayingList(
                new ArrayList(videos), PlayerMode.ListSequence, (MediaInfo) videos.get(0), 0));
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SurfaceView view = activity.findViewById(R.id.sv_video_player);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(view.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertPlayingFrom(VideoPlayerActivity activity, int position) {
        TestMedia.waitUntil(() -> activity.player.isPlaying());
        assertEquals(0, activity.player.getPlayingIndex());
        int at = activity.player.getPosition();
        assertTrue(at + " from " + position, at >= position && at < position + 1000);
    }

    private void back(VideoPlayerActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
