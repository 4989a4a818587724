package com.lanreza.vmplayer.api.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {

    /**
     * The status bar height in pixels, 0 when the system does not tell.
     */
    public static float getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimension(id) : 0;
    }
}
