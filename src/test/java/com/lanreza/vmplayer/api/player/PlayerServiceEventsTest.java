package com.lanreza.vmplayer.api.player;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicPlayerService;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.screenlock.MusicScreenLockActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 36: a ringing call pauses the music and hanging up resumes it; losing the audio focus and
 * unplugging the headset pause it; the screen going off opens the lock-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceEventsTest {

    @Test
    public void callsFocusUnplugAndScreenOff() {
        TestMedia.add("Music/a.mp3", 60000);
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        MusicPlayer player = MusicPlayer.getInstance(app);
        TestMedia.settle();
        tap(text(app.getWindow().getDecorView(), "Music"));
        tap(text(app.getWindow().getDecorView(), "a"));
        Robolectric.buildService(MusicPlayerService.class,
                shadowOf(app.getApplication()).getNextStartedService()).create().startCommand(0, 1);

        View play = TestMedia.shown(app.findViewById(R.id.fl_footer), R.id.iv_play);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        TestMedia.settle();
        assertEquals(PlayerState.Pause, player.getPlayerState());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        TestMedia.settle();
        assertEquals(PlayerState.Play, player.getPlayerState());

        AudioManager audio = app.getSystemService(AudioManager.class);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(PlayerState.Pause, player.getPlayerState());
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(PlayerState.Play, player.getPlayerState());

        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        TestMedia.settle();
        assertEquals(PlayerState.Pause, player.getPlayerState());
        tap(play);
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        TestMedia.settle();
        assertEquals(PlayerState.Pause, player.getPlayerState());

        tap(play);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestMedia.settle();
        assertEquals(MusicScreenLockActivity.class.getName(),
                shadowOf(app.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
