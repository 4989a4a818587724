/*
 * Stand-in for the Vitamio library, which no registry serves: only the members the app calls.
 * The decoder is the file that the app downloads into <data dir>/libs/libarm.so; initialising
 * checks that it is there and whole, and remembers that it was, as the real library does once it
 * has loaded the decoder. Playback itself goes through android.media.MediaPlayer (see MediaPlayer).
 */
package io.vov.vitamio;

import android.content.Context;
import android.os.Build;

import io.vov.vitamio.utils.ContextUtils;

import java.io.File;

public class Vitamio {

    private static final String DECODER = "libs/libarm.so";
    private static final String INSTALLED = "libs/libarm.installed";

    /**
     * The decoder build this device needs: 8 for 64-bit ARM, 7 for 32-bit ARM, 86 for x86.
     */
    public static int getVitamioType() {
        String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        if (abi.startsWith("arm64")) {
            return 8;
        }
        return abi.startsWith("arm") ? 7 : 86;
    }

    public static boolean isInitialized(Context context) {
        return new File(ContextUtils.getDataDir(context), INSTALLED).exists()
                && new File(ContextUtils.getDataDir(context), DECODER).length() > 0;
    }

    /**
     * True when the downloaded decoder is there and not empty.
     */
    public static boolean initialize(Context context) {
        try {
            return new File(ContextUtils.getDataDir(context), DECODER).length() > 0
                    && (new File(ContextUtils.getDataDir(context), INSTALLED).exists()
                    || new File(ContextUtils.getDataDir(context), INSTALLED).createNewFile());
        } catch (Exception e) {
            return false;
        }
    }
}
