/*
 * Stand-in for the Apollo video library's StringUtils, which no registry serves: only the member
 * the app calls.
 */
package com.UCMobile.Apollo.util;

import java.util.Locale;

public class StringUtils {

    /**
     * Milliseconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String generateTime(long time) {
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
