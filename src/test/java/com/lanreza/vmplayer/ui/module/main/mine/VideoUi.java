package com.lanreza.vmplayer.ui.module.main.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.mine.videoplayer.VideoPlayerActivity;
import com.seldavo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the video job tests do again and again as the user does. */
public final class VideoUi {

    private static final int[] DIGITS = {R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3,
            R.id.btn_num_4, R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9};

    private VideoUi() {
    }

    /** The started app, its loads settled. */
    public static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.settle();
        return a;
    }

    /** Taps the Video tile of the Mine page; gives the video list. */
    public static ListView videos(MainActivity a) {
        ((AdapterView) a.findViewById(R.id.gv_module)).performItemClick(null, 0, 0);
        TestMedia.settle();
        return a.findViewById(R.id.lv_local_video);
    }

    /** Taps the Private videos row and types the PIN; gives the screen then on top. */
    public static View privateVideos(MainActivity a, String pin) {
        tap(a.findViewById(R.id.gv_module), R.id.rl_private_video);
        typePin(a, pin);
        return top(a);
    }

    /** The screen on top: the last one added to the activity's rl_root. */
    public static View top(Activity a) {
        ViewGroup root = a.findViewById(R.id.rl_root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** The view id nearest to v: in v's screen, not in the screens under it. */
    public static <T extends View> T near(View v, int id) {
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Taps the view id nearest to v. */
    public static void tap(View v, int id) {
        near(v, id).performClick();
        TestMedia.settle();
    }

    /** Taps view id in the row at position of the list. */
    public static void tapIn(ListView list, int position, int id) {
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id).performClick();
        TestMedia.settle();
    }

    /** Taps the menu button of the row at position, then item in the menu. */
    public static void menu(ListView list, int position, int item) {
        tapIn(list, position, R.id.ib_option);
        tap(top((Activity) list.getContext()), item);
    }

    /** The view id in the dialog shown last. */
    public static <T extends View> T inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps a row of the option popup that opened last. */
    public static void pick(int row) {
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) panel.findViewById(R.id.lv_option_list)).performItemClick(null, row, 0);
        TestMedia.settle();
    }

    /** The text of view id in each row of the list, from the top. */
    public static List<String> texts(ListView list, int id) {
        TestMedia.settle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Types the digits on the PIN keypad of the screen on top. */
    public static void typePin(Activity a, String pin) {
        for (char c : pin.toCharArray()) {
            tap(top(a), DIGITS[c - '0']);
        }
    }

    /** Taps the video at position on the Video screen; gives the player it starts, playing. */
    public static VideoPlayerActivity play(MainActivity app, int position) {
        videos(app).performItemClick(null, position, 0);
        return player(app);
    }

    /** The player the app started last, running and with its video surface ready. */
    public static VideoPlayerActivity player(MainActivity app) {
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // What the system does once the player's video surface is ready.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(
                player.findViewById(R.id.sv_video_player))).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TestMedia.settle();
        return player;
    }

    /** The name of the video the player plays. */
    public static String playing() {
        return ((VideoInfo) VideoPlayer.getInstance(RuntimeEnvironment.getApplication()).getPlayInfo()).getDisplayName();
    }

    /** Lets the given seconds pass. */
    public static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Presses and releases Back. */
    public static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestMedia.settle();
    }

    /** One finger from (x0, y0) to (x1, y1) on v, in four moves. */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
        TestMedia.settle();
    }
}
