package com.lanreza.vmplayer.api.util;

import java.io.File;
import java.util.Locale;

/**
 * Path helpers. An extension is the part of the file name from its last dot on; a name whose only
 * dot leads it (".nomedia") has none.
 */
public class FileUtil {

    public static boolean existsInDirectory(File dir, String name) {
        return new File(dir, name).exists();
    }

    /**
     * True when both paths name the same file, after resolving links and relative parts.
     */
    public static boolean isSameFile(String path1, String path2) {
        if (path1 == null || path2 == null) {
            return false;
        }
        if (path1.equals(path2)) {
            return true;
        }
        try {
            return new File(path1).getCanonicalPath().equals(new File(path2).getCanonicalPath());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The last component of path.
     */
    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getParentPath(String path) {
        return path == null ? null : new File(path).getParent();
    }

    /**
     * The extension with its dot, e.g. ".mp4"; null if none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : null;
    }

    /**
     * The extension without its dot, e.g. "mp4"; null if none.
     */
    public static String getExtensionName(String path) {
        String extension = getExtension(path);
        return extension == null ? null : extension.substring(1);
    }

    /**
     * The file name without directory and extension: "/a/b.mp4" gives "b".
     */
    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        String extension = getExtension(path);
        return extension == null ? name : name.substring(0, name.length() - extension.length());
    }

    /**
     * The size of a file, or of the files directly in a directory, e.g. "12.3 MB".
     */
    public static String getFormattedSize(String path) {
        double size = sizeOf(new File(path));
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += child.isFile() ? child.length() : 0;
        }
        return size;
    }

    public static boolean renameFile(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
