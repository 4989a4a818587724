/*
 * Walks a song's option menu through add to playlist, rename, delete and set as ringtone. Files a
 * and b are created. A third song is inserted into the media store so that it has a content URI,
 * its file name is read back from the DATA column, and a file of that name is created. menu taps a
 * row's option button and then an item. rename types into the dialog, confirms and checks the
 * toast. Both helpers use the screen field, which is set after start.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import static com.lanreza.vmplayer.TestMedia.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        File a = add("Music/a.mp3", 60000);
        File b = add("Music/b.mp3", 60000);
        // a song the system's media store knows, for the ringtone (Robolectric's store names the
        // file itself)
        ContentValues song = new ContentValues();
        song.put(Media.DISPLAY_NAME, "d.mp3");
        song.put(Media.RELATIVE_PATH, "Music/");
        ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
        // The returned row URI is compared later with the default ringtone URI.
        Uri row = store.insert(Media.EXTERNAL_CONTENT_URI, song);
        Cursor cursor = store.query(row, null, null, null, null);
        cursor.moveToFirst();
        // Only the file name is kept; the file is then created under Music with that name so it
        // appears in the list.
        String d = new File(cursor.getString(cursor.getColumnIndex(Media.DATA))).getName();
        add("Music/" + d, 5000);
        Activity app = start();
        screen = app.getWindow().getDecorView();
        tap(text(screen, "Music"));

        // The first add succeeds, and the same add a second time is refused with the second tip.
        for (String tip : new String[] {"Added to playlist", "Already in this playlist"}) {
            menu("b", "Add to playlist");
            tap(text(screen, "My favorites"));
            assertEquals(tip, toast());
        }

        menu("a", "Rename");
        // The dialog is prefilled with the name without its extension.
        assertEquals("a", ((EditText) inDialog(R.id.et_input)).getText().toString());
        rename("", "Name cannot be empty");
        menu("a", "Rename");
        // b already exists in the folder, so renaming a to b is refused.
        rename("b", "A file with this name already exists");
        menu("a", "Rename");
        rename("c", "Renamed");
        // The extension is kept: a.mp3 becomes c.mp3 in the same folder.
        assertTrue(new File(a.getParent(), "c.mp3").exists() && !a.exists());
        text(screen, "c");

        menu("b", "Delete");
        assertEquals("Delete this song from your device?", ((TextView) inDialog(R.id.tv_content)).getText());
        tap(inDialog(R.id.tv_right));
        assertEquals("Song deleted", toast());
        assertFalse(b.exists());
        tap(shown(screen, R.id.iv_back));
        tap(shown(screen, R.id.rl_playlist));
        // b was added to My favorites earlier, and deleting its file leaves that playlist with 0
        // songs.
        text(screen, "0 songs");
        tap(shown(screen, R.id.iv_back));
        tap(text(screen, "Music"));

        // Rows show names without the extension, so .mp3 is dropped to find d's row.
        menu(d.replace(".mp3", ""), "Set as ringtone");
        assertEquals("Set as ringtone", toast());
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        // After the ringtone item is used, ll_set_to_ringtone is expected to be absent from the
        // screen.
        assertNull(shown(screen, R.id.ll_set_to_ringtone));
    }

    private void menu(String song, String item) {
        tap(inRow(screen, song, R.id.ib_option));
        tap(text(screen, item));
    }

    private void rename(String name, String tip) {
        ((EditText) inDialog(R.id.et_input)).setText(name);
        tap(inDialog(R.id.tv_right));
        assertEquals(tip, toast());
    }
}
