package com.lanreza.vmplayer;

import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.lanreza.vmplayer.util.RunTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.StandInServer;

/**
 * The README's start command: `mvn -q test -Dtest=StartApp [-Dmedia=folder]`. It does
 * Robolectric's part: starts the stand-in server (stubs/server), launches MainActivity with the
 * app's own classes, copies the media files of the given folder into the external storage that
 * Robolectric gives (each known to its MediaPlayer as 3 minutes long) and prints the texts the
 * home screen shows. Not named *Test, so the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = StandInServer.standard(new File("target/stand-in-reports"), "1.0").start();
        RunTime.Set("server_url", url);
        System.out.println("Stand-in server (stubs/server): " + url);
        String media = System.getProperty("media", "");
        List<Path> files = List.of();
        if (!media.isEmpty()) {
            Path from = new File(media).toPath();
            try (Stream<Path> walk = Files.walk(from)) {
                files = walk.filter(Files::isRegularFile).map(from::relativize).collect(Collectors.toList());
            }
            // Folders first: the app watches the storage and lists the files that appear in it.
            files.forEach(f -> new File(Environment.getExternalStorageDirectory(), f.toString()).getParentFile().mkdirs());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Path f : files) {
            File copy = TestMedia.add(f.toString(), 180000);
            Files.copy(new File(media, f.toString()).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println(files.size() + " media files copied to " + Environment.getExternalStorageDirectory());
        long end = System.currentTimeMillis() + 3000;
        TestMedia.waitUntil(() -> System.currentTimeMillis() > end);
        System.out.println("Home screen:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
