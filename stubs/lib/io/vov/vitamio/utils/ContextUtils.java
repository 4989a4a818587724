/*
 * Stand-in for the Vitamio library's ContextUtils, which no registry serves: only the member the
 * app calls.
 */
package io.vov.vitamio.utils;

import android.content.Context;

public class ContextUtils {

    /**
     * The app's data folder, ending with "/".
     */
    public static String getDataDir(Context context) {
        return context.getApplicationInfo().dataDir + "/";
    }
}
