package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 24: checked songs are marked or unmarked new, added to a playlist or deleted. */
@RunWith(RobolectricTestRunner.class)
public class SongMultiSelectTest {

    private Activity app;
    private View screen;

    @Test
    public void checkedSongsAreMarkedAddedAndDeleted() {
        File a = TestMedia.add("Music/a.mp3", 5000);
        File b = TestMedia.add("Music/b.mp3", 5000);
        TestMedia.add("Music/c.mp3", 5000);
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = app.getWindow().getDecorView();
        TestMedia.settle();
        tap(text(screen, "Music"));

        select();
        assertFalse(TestMedia.shown(screen, R.id.tv_delete).isEnabled());
        tap(text(screen, "a"));
        tap(text(screen, "b"));
        text(screen, "Select all (2)");
        tap(text(screen, "Unmark new"));
        assertEquals("New mark removed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, newTip("a"));
        assertEquals(View.GONE, newTip("b"));
        assertEquals(View.VISIBLE, newTip("c"));
        select();
        tap(text(screen, "a"));
        tap(text(screen, "Mark as new"));
        assertEquals("Marked as new", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, newTip("a"));

        select();
        tap(text(screen, "Select all (0)"));
        tap(text(screen, "Deselect all (3)"));
        tap(text(screen, "c"));
        tap(text(screen, "Add to playlist"));
        tap(text(screen, "My favorites"));
        assertEquals("Songs added to playlist", ShadowToast.getTextOfLatestToast());

        select();
        tap(text(screen, "a"));
        tap(text(screen, "b"));
        tap(text(screen, "Delete"));
        TestMedia.waitUntil(() -> "Deleted: 2 succeeded, 0 failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.exists() || b.exists());
        TestMedia.settle();
        text(screen, "/1");
        tap(TestMedia.shown(screen, R.id.iv_back));
        tap(TestMedia.shown(screen, R.id.rl_playlist));
        text(screen, "1 songs");
    }

    private void select() {
        tap(TestMedia.shown(screen, R.id.iv_more));
        tap(text(shadowOf(app.getApplication()).getLatestPopupWindow().getContentView(), "Select"));
    }

    private int newTip(String song) {
        return ((View) text(screen, song).getParent().getParent()).findViewById(R.id.iv_new_tips)
                .getVisibility();
    }
}
