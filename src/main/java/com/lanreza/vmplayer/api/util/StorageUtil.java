package com.lanreza.vmplayer.api.util;

import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.lanreza.vmplayer.PlayerApplication;

import java.io.File;

public class StorageUtil {

    /**
     * The root of the primary shared storage.
     */
    public static String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The root of a second (removable) storage volume, or null when there is none.
     */
    public static String getExternalStoragePath() {
        File[] dirs = ContextCompat.getExternalFilesDirs(PlayerApplication.getInstance(), null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int end = path.indexOf("/Android/data/");
                if (end > 0) {
                    return path.substring(0, end);
                }
            }
        }
        return null;
    }
}
