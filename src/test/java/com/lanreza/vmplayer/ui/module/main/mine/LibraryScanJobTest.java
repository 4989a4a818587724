package com.lanreza.vmplayer.ui.module.main.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video.VideoColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.LocalVideoScanner;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;

/** Job 4: the lists fill by a scan, the refresh buttons rescan, new files are marked and file events show. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScanJobTest {

    /** "name+" for an item with the new mark, "name" without. */
    static String items(View screen, int listId, int nameId) {
        ListView list = screen.findViewById(listId);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            s.append(((TextView) item.findViewById(nameId)).getText())
                    .append(item.findViewById(R.id.iv_new_tips).getVisibility() == View.VISIBLE ? "+ " : " ");
        }
        return s.toString().trim();
    }

    @Test
    public void scansRefreshesMarksNewAndFollowsFileEvents() {
        TestMedia.add("Movies/a.mp4", 5000);
        TestMedia.add("Music/b.mp3", 5000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestMedia.settle();

        // The Videos tile opens the video screen, which scans.
        shadowOf((AdapterView) activity.findViewById(R.id.gv_module)).performItemClick(0);
        TestMedia.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("LocalVideo") != null);
        View videos = activity.getSupportFragmentManager().findFragmentByTag("LocalVideo").getView();
        TestMedia.waitUntil(() -> items(videos, R.id.lv_local_video, R.id.tv_video_name).equals("a+"));
        assertEquals("/1", ((TextView) videos.findViewById(R.id.tv_tab_video_count)).getText().toString());

        // A file in a hidden folder is not watched; the refresh button finds it.
        TestMedia.add("Movies/.later/d.mp4", 5000);
        TestMedia.settle();
        assertEquals("a+", items(videos, R.id.lv_local_video, R.id.tv_video_name));
        videos.findViewById(R.id.iv_refresh).performClick();
        TestMedia.waitUntil(() -> items(videos, R.id.lv_local_video, R.id.tv_video_name).equals("a+ d+"));

        // Files added and removed while the app runs come and go.
        TestMedia.add("Trip/c.mp4", 5000); // in a folder made while the app runs
        TestMedia.waitUntil(() -> items(videos, R.id.lv_local_video, R.id.tv_video_name).equals("a+ c+ d+"));
        new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4").delete();
        TestMedia.waitUntil(() -> items(videos, R.id.lv_local_video, R.id.tv_video_name).equals("c+ d+"));
        assertEquals("/2", ((TextView) videos.findViewById(R.id.tv_tab_video_count)).getText().toString());

        // The music screen scans as well, and its refresh finds a late song.
        videos.findViewById(R.id.iv_back).performClick();
        shadowOf((AdapterView) activity.findViewById(R.id.gv_module)).performItemClick(1);
        TestMedia.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("LocalMusic") != null);
        View music = activity.getSupportFragmentManager().findFragmentByTag("LocalMusic").getView();
        TestMedia.waitUntil(() -> items(music, R.id.lv_local_music, R.id.tv_music_name).equals("b+"));
        TestMedia.add("Music/.later/e.mp3", 5000);
        music.findViewById(R.id.iv_refresh).performClick();
        TestMedia.waitUntil(() -> items(music, R.id.lv_local_music, R.id.tv_music_name).equals("b+ e+"));

        // The media store gives the date a video was taken in milliseconds; the scan keeps it whole.
        File trip = new File(Environment.getExternalStorageDirectory(), "Trip/c.mp4");
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                rows.newRow().add(VideoColumns.DATA, trip.getPath()).add(VideoColumns.DATE_TAKEN, 1700000000000L);
                return rows;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        VideoInfo scanned = (VideoInfo) LocalVideoScanner.getInstance(activity).getMediaList().get(0);
        assertEquals(1700000000000L, scanned.getDateTaken());
    }
}
