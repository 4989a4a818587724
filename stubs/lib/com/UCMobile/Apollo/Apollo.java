/*
 * Stand-in for the Apollo video library, which no registry serves: only the member the app calls.
 */
package com.UCMobile.Apollo;

public class Apollo {

    /**
     * Where the native libraries would be loaded from; the stand-in plays through
     * android.media.MediaPlayer and loads none.
     */
    public static void setLoadLibraryFromAppLibPath(boolean fromAppLibPath) {
    }
}
