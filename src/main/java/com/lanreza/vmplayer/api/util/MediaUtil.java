package com.lanreza.vmplayer.api.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Media helpers: file types, tags, artwork, content URIs, media lists and the ringtone.
 */
public class MediaUtil {

    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "mp4", "m4v", "3gp", "3g2", "mkv", "webm", "avi", "mov", "flv", "f4v", "wmv", "asf",
            "mpg", "mpeg", "ts", "m2ts", "vob", "rm", "rmvb"));

    private static final Set<String> MUSIC_EXTENSIONS = new HashSet<String>(Arrays.asList(
            "mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "flac", "wma", "amr", "ape",
            "mid", "midi"));

    public static boolean isVideoFile(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    public static boolean isVideoFile(File file) {
        return isVideoFile(file.getName());
    }

    public static boolean isMusicFile(String path) {
        return hasExtension(path, MUSIC_EXTENSIONS);
    }

    public static boolean isMusicFile(File file) {
        return isMusicFile(file.getName());
    }

    /**
     * True for a video hidden by FileTitleUtil.importPrivacyVideo.
     */
    public static boolean isPrivacyVideoFile(String path) {
        String original = FileTitleUtil.getOriginalName(path);
        return original != null && isVideoFile(original);
    }

    private static boolean hasExtension(String path, Set<String> extensions) {
        String extension = FileUtil.getExtensionName(path);
        return extension != null && extensions.contains(extension.toLowerCase(Locale.US));
    }

    /**
     * True for a non-blank path. It need not exist: deleted files are rescanned too.
     */
    public static boolean isValidPath(String path) {
        return path != null && path.trim().length() > 0;
    }

    /**
     * The artist tag of the file at path; null if unknown.
     */
    public static String getArtist(String path) {
        return extractMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST);
    }

    /**
     * The album tag of the file at path; null if unknown.
     */
    public static String getAlbum(String path) {
        return extractMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM);
    }

    private static String extractMetadata(String path, int key) {
        if (path == null) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The album art of a song from MediaStore, by album id, else embedded in the song; null if
     * none. The two flags (default art, small size) are false at every caller and have no effect.
     */
    public static Bitmap getArtwork(Context context, long songId, long albumId, boolean allowDefault, boolean small) {
        ContentResolver resolver = context.getContentResolver();
        if (albumId > 0) {
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (Exception e) {
                // no album art: try the song itself
            }
        }
        if (songId > 0) {
            Uri uri = Uri.parse("content://media/external/audio/media/" + songId + "/albumart");
            try (ParcelFileDescriptor fd = resolver.openFileDescriptor(uri, "r")) {
                if (fd != null) {
                    return BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor());
                }
            } catch (Exception e) {
                // no art
            }
        }
        return null;
    }

    /**
     * The file a file:// or content:// URI stands for, as a URI whose toString() is the bare
     * absolute path; null if it cannot be resolved.
     */
    public static Uri resolveContentUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return Uri.parse(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return Uri.parse(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * True when any item is flagged new.
     */
    public static boolean hasNewItem(List items) {
        if (items != null) {
            for (Object item : items) {
                if (((MediaInfo) item).isNewMedia()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The items of b whose path is not among those of a. A null list counts as empty.
     */
    public static List difference(List a, List b) {
        Set<String> paths = new HashSet<String>();
        if (a != null) {
            for (Object item : a) {
                paths.add(((MediaInfo) item).getMediaPath());
            }
        }
        List result = new ArrayList();
        if (b != null) {
            for (Object item : b) {
                if (!paths.contains(((MediaInfo) item).getMediaPath())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Makes the audio file at path the phone's ringtone, adding it to MediaStore first if it is
     * not there. False on failure (e.g. no permission to write settings).
     */
    public static boolean setRingtone(Context context, String path) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = null;
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            if (uri == null) {
                values.put(MediaStore.Audio.Media.DATA, path);
                values.put(MediaStore.Audio.Media.TITLE, FileUtil.getFileNameWithoutExtension(path));
                uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                resolver.update(uri, values, null, null);
            }
            if (uri == null) {
                return false;
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
