/*
 * Drives the video checklist over three videos, a, b and c. The checklist opens from the more menu
 * through openChecklist, shows the selection count in its select-all label, and enables hide and
 * delete only when something is selected. One video loses its new mark and the status sort moves
 * it last. Two more are hidden after the PIN is typed, and the last one is deleted, with a result
 * toast confirming each action. openChecklist is called again after each action and looks up the
 * checklist under top each time.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import static com.lanreza.vmplayer.ui.module.main.mine.VideoUi.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Job 16: the checklist selects all, unmarks new, hides (PIN first) and deletes, with its counts. */
@RunWith(RobolectricTestRunner.class)
public class VideoChoiceJobTest {

    @Test
    public void checklistUnmarksNewHidesAfterThePinAndDeletesWithCounts() {
        File a = TestMedia.add("Movies/a.mp4", 5000);
        File b = TestMedia.add("Movies/b.mp4", 5000);
        File c = TestMedia.add("Movies/c.mp4", 5000);
        MainActivity app = home();
        ListView list = videos(app);

        ListView checklist = openChecklist(app, list);
        TextView selectAll = top(app).findViewById(R.id.tv_select_all);
        assertEquals("Select all (0)", selectAll.getText().toString());
        assertFalse(top(app).findViewById(R.id.tv_hide).isEnabled() || top(app).findViewById(R.id.tv_delete).isEnabled());
        tap(checklist, R.id.tv_select_all);
        assertEquals("Deselect all (3)", selectAll.getText().toString());
        // Select all toggles, so the second tap clears all three again.
        tap(checklist, R.id.tv_select_all);
        // Row 0 is a in name order, so a alone is checked.
        checklist.performItemClick(null, 0, 0);
        assertEquals("Unmark new", ((TextView) top(app).findViewById(R.id.tv_mark_as_new)).getText().toString());
        tap(checklist, R.id.tv_mark_as_new);
        assertEquals("New mark removed", ShadowToast.getTextOfLatestToast());
        tap(list, R.id.iv_more);
        pick(2); // status: new ones first
        // Only a lost its new mark, so the status sort puts it after b and c.
        assertEquals(List.of("b", "c", "a"), texts(list, R.id.tv_video_name));
        // Row 2 is built straight from the adapter to read a's tip.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.iv_new_tips).getVisibility());

        checklist = openChecklist(app, list);
        // After the status sort, rows 0 and 1 are b and c, the two videos hidden below.
        checklist.performItemClick(null, 0, 0);
        checklist.performItemClick(null, 1, 0);
        tap(checklist, R.id.tv_hide);
        typePin(app, "43214321");
        TestMedia.waitUntil(() -> "Made private: 2 succeeded, 0 failed".equals(ShadowToast.getTextOfLatestToast()));
        // Hiding removes both original files.
        assertFalse(b.exists() || c.exists());

        checklist = openChecklist(app, list);
        tap(checklist, R.id.tv_select_all);
        tap(checklist, R.id.tv_delete);
        TestMedia.waitUntil(() -> "Deleted: 1 succeeded, 0 failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.exists());
        // Once the last video is deleted, the list is empty.
        assertEquals(0, list.getAdapter().getCount());
    }

    private static ListView openChecklist(MainActivity app, View list) {
        tap(list, R.id.iv_more);
        // Position 5 of the more menu opens the checklist.
        pick(5);
        return top(app).findViewById(R.id.lv_choice_list);
    }
}
