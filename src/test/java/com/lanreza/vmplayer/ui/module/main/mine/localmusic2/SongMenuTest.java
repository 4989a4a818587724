package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import static com.lanreza.vmplayer.TestMedia.tap;
import static com.lanreza.vmplayer.TestMedia.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Jobs 20 to 23 from a song's menu: add it to a playlist (added, already there), rename it (empty
 * and taken names tip), delete it after a confirmation (the file goes, playlists are pruned), set
 * it as ringtone.
 */
@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {

    private View screen;

    @Test
    public void songMenuAddsRenamesDeletesAndSetsRingtone() {
        File a = TestMedia.add("Music/a.mp3", 5000);
        File b = TestMedia.add("Music/b.mp3", 5000);
        Activity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen = app.getWindow().getDecorView();
        TestMedia.settle();
        tap(text(screen, "Music"));

        menu("b", "Add to playlist");
        tap(text(screen, "My favorites"));
        assertEquals("Added to playlist", ShadowToast.getTextOfLatestToast());
        menu("b", "Add to playlist");
        tap(text(screen, "My favorites"));
        assertEquals("Already in this playlist", ShadowToast.getTextOfLatestToast());

        menu("a", "Rename");
        assertEquals("a", input().getText().toString());
        rename("", "Name cannot be empty");
        menu("a", "Rename");
        rename("b", "A file with this name already exists");
        menu("a", "Rename");
        rename("c", "Renamed");
        assertFalse(a.exists());
        assertTrue(new File(a.getParentFile(), "c.mp3").exists());
        text(screen, "c");

        menu("b", "Delete");
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete this song from your device?");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("Song deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(b.exists());
        tap(TestMedia.shown(screen, R.id.iv_back));
        tap(TestMedia.shown(screen, R.id.rl_playlist));
        text(screen, "0 songs");
        tap(TestMedia.shown(screen, R.id.iv_back));
        tap(text(screen, "Music"));

        // a song the system's media store knows (Robolectric's store names the file itself)
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "d.mp3");
        song.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        Uri row = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        Cursor cursor = app.getContentResolver().query(row, null, null, null, null);
        cursor.moveToFirst();
        File d = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
        TestMedia.add("Music/" + d.getName(), 5000);
        tap(TestMedia.shown(screen, R.id.iv_refresh));
        menu(d.getName().replace(".mp3", ""), "Set as ringtone");
        assertEquals("Set as ringtone", ShadowToast.getTextOfLatestToast());
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertNull(TestMedia.shown(screen, R.id.ll_set_to_ringtone));
    }

    private void menu(String song, String item) {
        tap(((View) text(screen, song).getParent().getParent()).findViewById(R.id.ib_option));
        tap(text(screen, item));
    }

    private EditText input() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.et_input);
    }

    private void rename(String name, String tip) {
        input().setText(name);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }
}
