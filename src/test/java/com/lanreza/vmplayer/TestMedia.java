package com.lanreza.vmplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.ui.module.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * What the tests need of Robolectric: media files in the external storage it gives, known to its
 * MediaPlayer, and time for the app's background work.
 */
public final class TestMedia {

    private TestMedia() {
    }

    /** A media file under the external storage, that Robolectric's MediaPlayer plays for durationMs. */
    public static File add(String relativePath, int durationMs) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), relativePath);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
            return file;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A song as add makes it, with the artist and album tags Robolectric's retriever gives. */
    public static File song(String relativePath, String artist, String album) {
        File file = add(relativePath, 60000);
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        return file;
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper and the background work run for a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Starts the app as its launcher icon does and lets its first work run. */
    public static MainActivity start() {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return app;
    }

    /** The service the app asked the system to start with this action (null if none). */
    public static Intent startedService(String action) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view with this id in the dialog on top. */
    public static View inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The view with this id in the on-screen list row (or other group) that shows text. */
    public static View inRow(View root, String text, int id) {
        View row = text(root, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The text of view nameId in each row of list listId, from the top, joined by spaces. */
    public static String names(View screen, int listId, int nameId) {
        ListView list = screen.findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(nameId)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /** The last text view on screen under root (the one drawn on top) that shows exactly text,
     * waited for while the app's background work (a scan, a load) may still bring it. */
    public static TextView text(View root, String text) {
        View[] found = new View[1];
        try {
            waitUntil(() -> (found[0] = find(root, v -> v instanceof TextView
                    && text.equals(((TextView) v).getText().toString()))) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        return (TextView) found[0];
    }

    /** The text of the last text view on screen under root with this id. */
    public static String label(View root, int id) {
        return ((TextView) shown(root, id)).getText().toString();
    }

    /** The last view on screen under root with this id, or null. */
    public static View shown(View root, int id) {
        return find(root, v -> v.getId() == id);
    }

    private static View find(View v, java.util.function.Predicate<View> test) {
        View found = null;
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (test.test(v)) {
            found = v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), test);
                found = f == null ? found : f;
            }
        }
        return found;
    }

    private static void endScrolls(View v) {
        v.computeScroll();
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                endScrolls(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Taps v as a user does: a list row gets an item click, any other view the click of the
     * nearest clickable view holding it. Then the app's work runs for a while. */
    public static void tap(View v) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)
                && !row.isClickable()) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
        // The tap's delayed work runs on the looper's clock, and scrolls (a pager turning its
        // page) end as a drawn frame would end them.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        endScrolls(row.getRootView());
        settle();
    }
}
