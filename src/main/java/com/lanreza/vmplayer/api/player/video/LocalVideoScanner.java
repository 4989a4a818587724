/*
 * Builds VideoInfo records for local videos in two ways: by querying the platform's external video
 * MediaStore table, or from a bare File. getMediaList walks the query cursor and keeps only rows
 * whose file passes isMediaFile and whose path containsMatch does not find in the list so far. It
 * copies the store columns into each record, while size and dates come from the file on disk.
 * createItem, toKey and isMediaFile override MediaScanner hooks, and toKey makes the file path
 * each record's key. getInstance hands out one shared instance.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;

import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.MediaScanner;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.seldavo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 详细描述:本地视频扫描引擎
 * </p>
 */

public class LocalVideoScanner extends MediaScanner {

    /**
     * Built on the first getInstance call and never replaced.
     */
    private static LocalVideoScanner instance = null;

    @Override
    public Object createItem(File file, MediaType type) {
    	// Goes through createInfoFromFile, so a record made here holds only file-derived fields, a
    	// default artist and a duration of 0.
    	return createInfoFromFile(file, type);
    }

    @Override
    protected String toKey(Object item) {
    	// Path is the key, so two records for the same path share a key; an item that is not a
    	// VideoInfo throws ClassCastException at this cast.
    	return getDataPath((VideoInfo)item);
    }

    /**
     * <p>
     * 详细描述:获取本地视频扫描引擎单例
     * </p>
     */
    public static LocalVideoScanner getInstance(Context context) {
        // Only the first caller's context is kept; the context passed on later calls is ignored.
        if (instance == null) {
            instance = new LocalVideoScanner(context);
        }

        return instance;
    }

    // ---- Constructor ----

    private LocalVideoScanner(Context context) {
        super(context);

        this.context = context;
    }

    // ======================= 扫描方法 =======================

    @SuppressWarnings("deprecation")
	@Override
    public List getMediaList() {

        // Ends as an empty list when the query yields a null cursor or no rows, and as null when
        // any step throws.
        List list = null;
        Cursor c = null;

        try {

            list = new ArrayList();

            // Every name here is read back below with getColumnIndexOrThrow, which throws for a
            // missing column; that exception makes the whole scan return null. The literal must
            // match the DISPLAY_NAME column read further down.
            String[] columns = {
                    Video.VideoColumns._ID, // id
                    Video.VideoColumns.DATA, // 文件路径
                    Video.VideoColumns.SIZE, // 大小 (Byte)
                    "_display_name", // 文件显示名称
                    Video.VideoColumns.TITLE, // 标题
                    Video.VideoColumns.DATE_ADDED, // 加入时间
                    Video.VideoColumns.DATE_MODIFIED, // 最后修改时间
                    Video.VideoColumns.MIME_TYPE, // MIME类型
                    Video.VideoColumns.DURATION, // 时长
                    Video.VideoColumns.ARTIST, // 歌手
                    Video.VideoColumns.ALBUM, // 专辑
                    Video.VideoColumns.RESOLUTION, // 分辨率
                    Video.VideoColumns.DESCRIPTION, // 描述
                    Video.VideoColumns.IS_PRIVATE, // 是否隐私
                    Video.VideoColumns.TAGS, // 标签
                    Video.VideoColumns.CATEGORY, // 类别
                    Video.VideoColumns.LANGUAGE, // 语言
                    Video.VideoColumns.LATITUDE, // 纬度
                    Video.VideoColumns.LONGITUDE, // 经度
                    Video.VideoColumns.DATE_TAKEN,
                    Video.VideoColumns.MINI_THUMB_MAGIC,
                    Video.VideoColumns.BUCKET_ID,
                    Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    Video.VideoColumns.BOOKMARK
            };

            ContentResolver cr = context.getContentResolver();
            c = cr.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, null, null, null);
            if (c != null) {
                // On an empty cursor moveToFirst is false and the loop body never runs.
                if (c.moveToFirst()) {
                    do {
                        int id = c.getInt(c.getColumnIndexOrThrow(Video.VideoColumns._ID));
                        String data = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.DATA));
                        long size = c.getLong(c.getColumnIndexOrThrow(Video.VideoColumns.SIZE));
                        String name = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        String title = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.TITLE));
                        long dateAdded = c.getLong(c.getColumnIndexOrThrow(Video.VideoColumns.DATE_ADDED));
                        long dateModified = c.getLong(c.getColumnIndexOrThrow(Video.VideoColumns.DATE_MODIFIED));
                        String mimeType = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.MIME_TYPE));
                        long duration = c.getLong(c.getColumnIndexOrThrow(Video.VideoColumns.DURATION));
                        String artist = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.ARTIST));
                        String album = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.ALBUM));
                        String resolution = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.RESOLUTION));
                        String description = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.DESCRIPTION));
                        int isprivate = c.getInt(c.getColumnIndexOrThrow(Video.VideoColumns.IS_PRIVATE));
                        String tags = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.TAGS));
                        String category = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.CATEGORY));
                        String language = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.LANGUAGE));
                        double latitude = c.getDouble(c.getColumnIndexOrThrow(Video.VideoColumns.LATITUDE));
                        double longitude = c.getDouble(c.getColumnIndexOrThrow(Video.VideoColumns.LONGITUDE));
                        long dateTaken = c.getLong(c.getColumnIndexOrThrow(Video.VideoColumns.DATE_TAKEN));
						int miniThumbMagic = c.getInt(c.getColumnIndexOrThrow(Video.VideoColumns.MINI_THUMB_MAGIC));
						String bucketId = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.BUCKET_ID));
						String bucketDisplayName = c.getString(c.getColumnIndexOrThrow(Video.VideoColumns.BUCKET_DISPLAY_NAME));
						int bookmark = c.getInt(c.getColumnIndexOrThrow(Video.VideoColumns.BOOKMARK));
                        
                        
                        // A row with a null DATA path makes this constructor throw
                        // NullPointerException, which drops the entire list in the catch below.
                        File file = new File(data);

                        // 判断是否为媒体文件
                        if (!isMediaFile(file) || containsMatch(list, data)) {
                            continue;
                        }

                        //生成信息实体
                        VideoInfo info = new VideoInfo();
                        info.setId(id);  
                        info.setData(data);  
                        // Size comes from the file on disk, not from the SIZE column in the row.
                        info.setSize(file.length());  
                        info.setDisplayName(FileUtil.getFileNameWithoutExtension(file.getName()));  
                        info.setFileName(file.getName());  
                        info.setTitle(title);  
                        // Both date fields get the file's lastModified value, not the store's
                        // DATE_ADDED or DATE_MODIFIED columns.
                        info.setDateAdded(file.lastModified());  
                        info.setDateModified(file.lastModified());  
                        info.setMimeType(mimeType);  
                        info.setDuration(duration);  
                        info.setArtist(artist);  
                        info.setAlbum(album);  
                        info.setResolution(resolution);  
                        info.setDescription(description);  
                        info.setIsprivate(isprivate);  
                        info.setTags(tags);   
                        info.setCategory(category);   
                        info.setLanguage(language);  
                        info.setLatitude(latitude);
                        info.setLongitude(longitude);
                        info.setDateTaken(dateTaken);
						info.setMiniThumbMagic(miniThumbMagic);
						info.setBucketId(bucketId);
						info.setBucketDisplayName(bucketDisplayName);
						info.setBookmark(bookmark);
                        // Every record from this scan is tagged Local.
                        info.setMediaType(MediaType.Local);

                        list.add(info);

                    } while (c.moveToNext());
                }

                // Closes the cursor on the normal path; the catch closes it when a read fails part
                // way.
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.close();
            }
            // Rows added before the failure are discarded together with the list.
            list = null;
        }

        return list;
    }

    /**
     * <p>
     * 详细描述:根据文件生成视频信息
     * </p>
     */
    public VideoInfo createInfoFromFile(File file, MediaType type) {
        VideoInfo info = null;
        // A null context or file returns null without touching the file.
        if (context == null || file == null) {
            return info;
        }

        try {
            // Files without store metadata get the artist text from this string resource.
            String artist = context.getResources().getString(R.string.fragment_local_video_default_artist);

            info = new VideoInfo();
            info.setDisplayName(FileUtil.getFileNameWithoutExtension(file.getName()));
            info.setFileName(file.getName());
            info.setArtist(artist);
            info.setData(file.getAbsolutePath());
            info.setDateModified(file.lastModified());
            info.setSize(file.length());
            // No metadata is read here, so duration starts at 0.
            info.setDuration(0L);
            info.setMediaType(type);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing string resource, returns null instead of a partial
            // record.
            info = null;
        }

        return info;
    }

    @Override
    protected boolean isMediaFile(File file) {
        // Read access is enough: a video the app can't write still plays.
        return MediaUtil.isVideoFile(file) && file.exists() && file.canRead();
    }

    // ======================= 工具方法 =======================

    /**
     * <p>
     * 详细描述:得到缓存的视频信息字段
     * </p>
     */
    protected String getDataPath(VideoInfo entity) {
        // Returns whatever was set with setData, which for these records is the file path.
        return entity.getData();
    }

}
