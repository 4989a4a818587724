package com.lanreza.vmplayer.api.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.player.music.LocalMusicScanner;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicPlayerService;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaControlsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicPlayer player;

    /** Headset and media keys, then the notification's buttons, reach the music player. */
    @Test
    public void mediaButtonsAndNotificationButtonsReachThePlayer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List songs = new ArrayList();
        for (String name : new String[] {"a", "b", "c"}) {
            songs.add(LocalMusicScanner.getInstance(activity).createMusicInfo(
                    TestMedia.add("Music/" + name + ".mp3", 60000), MediaType.Local));
        }
        player = MusicPlayer.getInstance(activity);
        player.play(new MusicPlayingList(songs, PlayerMode.ListSequence, (MediaInfo) songs.get(0), 0));
        await(PlayerState.Play, 0);
        // the system starts the service the player asks for
        Intent started = TestMedia.startedService("com.seldavo.MusicPlayerService");
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals(MusicPlayerService.class.getName(),
                app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        Robolectric.buildService(MusicPlayerService.class, started).create().startCommand(0, 1);

        press(KeyEvent.KEYCODE_HEADSETHOOK);
        await(PlayerState.Pause, 0);
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        await(PlayerState.Play, 0);
        press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_HEADSETHOOK);
        await(PlayerState.Play, 1);
        press(KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_HEADSETHOOK);
        await(PlayerState.Play, 0);
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        await(PlayerState.Pause, 0);
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        await(PlayerState.Play, 0);
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        await(PlayerState.Pause, 0);
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        await(PlayerState.Play, 1);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        await(PlayerState.Play, 0);
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        await(PlayerState.Stop, 0);
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        await(PlayerState.Play, 0);

        click(R.id.iv_play);
        await(PlayerState.Pause, 0);
        click(R.id.iv_play);
        await(PlayerState.Play, 0);
        click(R.id.iv_forward);
        await(PlayerState.Play, 1);
        click(R.id.iv_backward);
        await(PlayerState.Play, 0);
        click(R.id.tv_close);
        await(PlayerState.Stop, 0);
        assertNull(notifications().getNotification(1000));
        // what the play button of the stopped notification sends
        app.sendBroadcast(new Intent("com.seldavo.action.REQUEST_MUSIC_PLAY"));
        await(PlayerState.Play, 0);
    }

    /** Key presses as the system delivers them to the registered media button receiver. */
    private void press(int... keys) {
        for (int key : keys) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                        .setComponent(new ComponentName(app, MediaButtonEventReceiver.class))
                        .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key));
                app.sendBroadcast(intent);
            }
        }
    }

    private void click(int id) {
        notifications().getNotification(1000).bigContentView.apply(app, new FrameLayout(app)).findViewById(id).performClick();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void await(PlayerState state, int index) {
        TestMedia.waitUntil(() -> player.getPlayerState() == state && player.getPlayingIndex() == index);
    }
}
