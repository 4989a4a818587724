package com.lanreza.vmplayer.api.util;

import java.io.File;

public class HiddenFileUtil {

    /**
     * True when the file or one of its parent directories has a name starting with ".".
     */
    public static boolean isHidden(String path) {
        for (File file = new File(path); file != null; file = file.getParentFile()) {
            if (file.getName().startsWith(".")) {
                return true;
            }
        }
        return false;
    }
}
