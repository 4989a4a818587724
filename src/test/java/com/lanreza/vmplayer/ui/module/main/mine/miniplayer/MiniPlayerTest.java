package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Job 31: the footer shows the current song; a swipe changes the song, its button pauses and
 * plays, its list button opens the queue and a tap opens the full player; a song that cannot play
 * gives a tip.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {

    @Test
    public void footerShowsSwipesPausesAndOpens() throws Exception {
        TestMedia.add("Music/a.mp3", 60000);
        TestMedia.add("Music/b.mp3", 60000);
        new FileOutputStream(TestMedia.add("Music/c.mp3", 5000).getParent() + "/broken.mp3").close();
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = app.getWindow().getDecorView();
        View footer = app.findViewById(R.id.fl_footer);
        MusicPlayer player = MusicPlayer.getInstance(app);
        TestMedia.settle();
        text(footer, "No music playing");
        tap(text(screen, "Music"));
        tap(text(screen, "a"));
        tap(TestMedia.shown(screen, R.id.iv_back));
        text(footer, "a");

        tap(TestMedia.shown(footer, R.id.iv_play));
        assertEquals(PlayerState.Pause, player.getPlayerState());
        tap(TestMedia.shown(footer, R.id.iv_play));
        assertEquals(PlayerState.Play, player.getPlayerState());

        ViewPager songs = footer.findViewById(R.id.vp_music);
        songs.beginFakeDrag();
        songs.fakeDragBy(-songs.getWidth() * 0.6f);
        songs.endFakeDrag();
        TestMedia.settle();
        assertTrue(player.getPlayInfo().getMediaPath().endsWith("b.mp3"));

        tap(TestMedia.shown(footer, R.id.iv_list));
        text(screen, "Playing list (4 songs)");
        tap(text(screen, "Close"));
        tap(text(footer, "b"));
        assertEquals("b", ((TextView) TestMedia.shown(screen, R.id.tv_music_name)).getText());
        tap(TestMedia.shown(screen, R.id.iv_close));

        tap(text(screen, "Music"));
        tap(text(screen, "broken"));
        assertEquals("Cannot play this song", ShadowToast.getTextOfLatestToast());
    }
}
