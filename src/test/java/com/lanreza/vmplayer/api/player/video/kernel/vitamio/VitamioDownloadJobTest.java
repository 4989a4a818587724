/*
 * Checks the decoder download that MainActivity starts. A file holding the first 100 bytes is
 * already on disk, and the app must complete it against a local test server. It must record the
 * values 1, 2 and 3 under the vitamio key, show a toast, and leave a byte-exact copy. A video then
 * opened in VideoPlayerActivity must run on the Vitamio kernel. Finally, the install marker is
 * deleted and the value is set back to 1, and a second start must repeat 1 to 3 over the already
 * complete file.
 */
package com.lanreza.vmplayer.api.player.video.kernel.vitamio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanreza.vmplayer.TestMedia;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.api.player.video.VideoMediaPlayer;
import com.lanreza.vmplayer.api.player.video.kernel.VideoKernel;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.ui.module.main.mine.videoplayer.VideoPlayerActivity;
import com.lanreza.vmplayer.util.RunTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.vov.vitamio.Vitamio;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VitamioDownloadJobTest {

    @Test
    public void theDecoderDownloadResumesAndItsInstallSwitchesTheVideoKernelToVitamio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The full decoder for this Vitamio type is the reference the finished file is compared
        // against.
        byte[] decoder = Files.readAllBytes(new File("stubs/server/decoders/" + Vitamio.getVitamioType() + "/libarm.so").toPath());
        // an earlier download broke off after 100 bytes
        File download = new File(app.getApplicationInfo().dataDir, "libs/libarm.so");
        download.getParentFile().mkdirs();
        // Only the first 100 bytes are written, leaving a partial file on disk for the download to
        // continue from.
        Files.write(download.toPath(), Arrays.copyOf(decoder, 100));
        List<Integer> states = new ArrayList<>();
        // Records, in order, each value written under vitamio in the RunTime preferences; -1 would
        // mean the key was removed.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> {
            if ("vitamio".equals(key)) {
                states.add(prefs.getInt(key, -1));
            }
        };
        app.getSharedPreferences("RunTime", 0).registerOnSharedPreferenceChangeListener(listener);
        // The server address is set before any activity starts.
        RunTime.Set("server_url", StandInServer.standard(Files.createTempDirectory("reports").toFile(), "1.0").start());

        Robolectric.buildActivity(MainActivity.class).setup();
        TestMedia.waitUntil(() -> states.contains(3));
        // The wait ends on 3, and the whole list must then be exactly 1, 2, 3, with no value
        // skipped or repeated.
        assertEquals(Arrays.asList(1, 2, 3), states);
        assertTrue(ShadowToast.showedToast("Decoder installed"));
        assertArrayEquals(decoder, Files.readAllBytes(download.toPath()));

        File video = TestMedia.add("Movies/clip.mp4", 5000);
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))).setup();
        TestMedia.settle();
        // The kernel is read from the engine of the VideoPlayer from getInstance, cast to
        // VideoMediaPlayer.
        assertEquals(VideoKernel.VideoKernelType.Vitamio, ((VideoMediaPlayer) VideoPlayer.getInstance(app).engine).getKernelType());

        // the install is lost after a whole download: the range past its end is empty, so it installs
        new File(app.getApplicationInfo().dataDir, "libs/libarm.installed").delete();
        RunTime.Set("vitamio", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Either outcome ends the wait, so a failed download shows up as a list mismatch below
        // rather than as a timeout.
        TestMedia.waitUntil(() -> states.size() == 6 || ShadowToast.showedToast("Decoder download failed"));
        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 3), states);
        // The second pass must leave the complete file byte-for-byte unchanged.
        assertArrayEquals(decoder, Files.readAllBytes(download.toPath()));
    }
}
