/*
 * Sends feedback through the More page's form to a local server whose address is stored as
 * server_url, and checks the result. A description of only blanks is refused with a tip. A filled
 * form is sent, and the server is expected to keep exactly one report file holding the type,
 * content and contact lines, after which the form is emptied.
 */
package com.lanreza.vmplayer.ui.module.main.mine.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void feedbackSendsTheReportAndClearsTheFormAndAnEmptyDescriptionShowsItsTip() throws Exception {
        // A new temporary directory, so the single kept report is the one this run sent.
        File reports = Files.createTempDirectory("reports").toFile();
        // Set before the activity starts, so the form sends to the server that start() returned
        // the address of.
        RunTime.Set("server_url", StandInServer.standard(reports, "1.0").start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.iv_more).performClick();
        TestMedia.settle();
        activity.findViewById(R.id.rl_feedback).performClick();
        TestMedia.settle();
        EditText contact = activity.findViewById(R.id.et_feedback_contact);
        EditText content = activity.findViewById(R.id.et_feedback_content);
        // The first radio button of the first row in layFb; the report names it "Player no sound".
        RadioButton noSound = (RadioButton) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.layFb)).getChildAt(0)).getChildAt(0);

        // Blanks alone count as an empty description.
        content.setText("   ");
        activity.findViewById(R.id.btnFeedBackSubmit).performClick();
        assertTrue(ShadowToast.showedToast("Description should not be empty"));

        noSound.performClick();
        contact.setText("ann@example.org");
        content.setText("No sound after seeking");
        activity.findViewById(R.id.btnFeedBackSubmit).performClick();
        // Sending is asynchronous, so the step waits for the success toast before reading the
        // directory.
        TestMedia.waitUntil(() -> ShadowToast.showedToast("Feedback done"));
        File[] kept = reports.listFiles();
        assertEquals(1, kept.length);
        assertEquals("type: Player no sound\ncontent: No sound after seeking\ncontact: ann@example.org\n",
                new String(Files.readAllBytes(kept[0].toPath()), "UTF-8"));
        // A successful send clears both text fields and the chosen type.
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
        assertFalse(noSound.isChecked());
    }
}
