package com.lanreza.vmplayer.api.util;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;

import java.io.File;
import java.util.Locale;

/**
 * Privacy videos: a video is hidden in place by renaming it to "." + its name + ".pv" in the same
 * folder ("/a/clip.mp4" becomes "/a/.clip.mp4.pv"), and brought back by the reverse rename.
 */
public class FileTitleUtil {

    private static final String PRIVACY_SUFFIX = ".pv";

    /**
     * The original file name a privacy-hidden path carries ("/a/.clip.mp4.pv" gives "clip.mp4"),
     * or null when path is not a hidden name.
     */
    public static String getOriginalName(String path) {
        String name = FileUtil.getFileName(path);
        if (name != null && name.startsWith(".") && name.endsWith(PRIVACY_SUFFIX)
                && name.length() > 1 + PRIVACY_SUFFIX.length()) {
            return name.substring(1, name.length() - PRIVACY_SUFFIX.length());
        }
        return null;
    }

    /**
     * The format label of a video: its original extension in upper case, e.g. "MP4"; null if
     * none.
     */
    public static String getTitle(Context context, String path) {
        String original = getOriginalName(path);
        String extension = FileUtil.getExtensionName(original != null ? original : path);
        return extension == null ? null : extension.toUpperCase(Locale.US);
    }

    /**
     * Hides the video; false when it cannot be renamed or the hidden name is taken.
     */
    public static boolean importPrivacyVideo(VideoInfo videoInfo) {
        File file = new File(videoInfo.getData());
        File hidden = new File(file.getParentFile(), "." + file.getName() + PRIVACY_SUFFIX);
        return !hidden.exists() && file.renameTo(hidden);
    }

    /**
     * Restores the original name; false when the path is not a hidden name, the original name is
     * taken, or the rename fails.
     */
    public static boolean exportPrivacyVideo(PrivacyVideoInfo videoInfo) {
        String original = getOriginalName(videoInfo.getData());
        if (original == null) {
            return false;
        }
        File file = new File(videoInfo.getData());
        File restored = new File(file.getParentFile(), original);
        return !restored.exists() && file.renameTo(restored);
    }
}
