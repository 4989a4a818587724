/*
 * Keeps a source's media items, saves them as a MediaScanCache under a key chosen by the subclass,
 * and tracks a new flag on each item. Items are matched by extractKey, which subclasses define
 * through keyOf. Methods that change the new flag call save and then notify the configured
 * subject. Rename and delete act on files on disk and only notify; they do not edit the item list.
 * Most methods catch any exception, print it and return a neutral value such as false, 0 or null.
 */
package com.lanreza.vmplayer.api.data.cache.scan;

import com.lanreza.vmplayer.api.util.CacheFileStore;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MediaScanCache;
import com.lanreza.vmplayer.api.data.source.DataSourceConfig;
import com.lanreza.vmplayer.api.player.MediaScanner;
import com.lanreza.vmplayer.api.player.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class MediaCacheSource<T extends MediaInfo> extends ScannedMediaSource {


    protected MediaScanner scanner;
    protected MediaScanCache scanCache;


    protected  MediaCacheSource(DataSourceConfig config) {
        super(config);
    }


    public abstract String keyOf(T object);


    @Override
    public String extractKey(Object item) {
        // After erasure this cast checks only for MediaInfo, so a non-MediaInfo item throws here,
        // while a different MediaInfo subtype passes on to keyOf.
        return keyOf((T) item);
    }


    @Override
    public Object getItem(String path) {
        // Does not search the item list. It builds a fresh item from the file, so the result is
        // not the stored instance and does not carry the stored new flag.
        return findMedia(path);
    }


    public MediaInfo findMedia(String path) {
        // Every item is created as MediaType.Local. A null path gives null without touching the
        // scanner, and a null scanner throws.
        return path == null ? null : (MediaInfo) this.scanner.createItem(new File(path), MediaType.Local);
    }


    @Override
    public boolean addMedia(String mediaPath) {

        // Returns true when the path was not already held and an item was built, even if addItem
        // then reported no change. Only an actual append notifies the subject, and nothing is
        // saved here.
        boolean notExists = false;

        try {
            if (!containsPath(mediaPath)) {

                MediaInfo mi = this.findMedia(mediaPath);
                if (mi != null) {

                    mi.setIsNewMedia(true);
                    boolean isAppended = addItem(mi);
                    if (isAppended) config.getSubject().notifyChanged();
                    notExists = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notExists;
    }


    public boolean clearNewFlag(String mediaPath) {

        if (mediaPath == null) {
            return false;
        }

        try {

            // Stops at the first item with the given key. A null items list throws inside the try
            // and is caught, so the method returns false.
            Iterator i = items.iterator();

            while (i.hasNext()) {

                MediaInfo mi = (MediaInfo) i.next();
                if (this.extractKey(mi).equals(mediaPath)) {
                    mi.setIsNewMedia(false);
                    save();
                    config.getSubject().notifyChanged();
                    return true;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public boolean hasNewMedia() {

        boolean hasNew = false;

        if (items == null) {
            return false;
        }

        try {

            Iterator i = items.iterator();

            while (i.hasNext()) {

                MediaInfo mi = (MediaInfo) i.next();
                if (mi.isNewMedia()) {
                    hasNew = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNew;
    }


    /**
     * A null or empty list gives false, and so does any exception, such as a non-MediaInfo
     * element.
     */
    public boolean allNew(List mediaList) {

        boolean allNew = false;

        if (mediaList == null) {
            return allNew;
        }

        if (mediaList.size() <= 0) {
            return allNew;
        }

        try {

            Iterator i = mediaList.iterator();

            while (i.hasNext()) {

                MediaInfo mi = (MediaInfo) i.next();

                if (!mi.isNewMedia()) {
                    return false;
                }
            }

            allNew = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return allNew;
    }


    public int countNewMedia() {

        int count = 0;

        if (items == null) {
            return count;
        }

        try {

            Iterator i = items.iterator();

            while (i.hasNext()) {

                MediaInfo mi = (MediaInfo) i.next();
                if (mi.isNewMedia()) count++;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A partial count is dropped on failure, so callers see 0 rather than a number taken
            // from half the list.
            count = 0;
        }

        return count;
    }


    public boolean setNewFlags(List mediaList, boolean newFlag) {

        if (items == null) return false;
        if (items.size() <= 0) return false;

        if (mediaList == null) {
            return false;
        }

        if (mediaList.size() <= 0) {
            return false;
        }

        try {

            // Each given item is looked up in items by key, and only the first match changes. The
            // nested scan costs up to items times mediaList key checks; for example, 500 items and
            // 20 paths make up to 10,000 checks.
            Iterator m = mediaList.iterator();

            while (m.hasNext()) {

                MediaInfo media = (MediaInfo) m.next();
                String mediaPath = extractKey(media);
                Iterator i = items.iterator();

                while (i.hasNext()) {

                    MediaInfo mi = (MediaInfo) i.next();

                    if (extractKey(mi).equals(mediaPath)) {
                        mi.setIsNewMedia(newFlag);
                        break;
                    }
                }
            }

            // Saves and notifies once after the loop, even when no key matched, and the method
            // then reports true.
            save();
            config.getSubject().notifyChanged();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    public List getNewMedia() {

        if (items == null) {
            return null;
        }

        if (items.size() <= 0) {
            return null;
        }

        // Null means items was null or empty, or the scan failed. An empty list means items exist
        // but none is flagged new.
        ArrayList newList = null;

        try {

            newList = new ArrayList();

            Iterator i = items.iterator();

            while (i.hasNext()) {

                MediaInfo mi = (MediaInfo) i.next();

                if (mi.isNewMedia()) {
                    newList.add(mi);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            newList = null;
        }

        return newList;
    }


    /**
     * Returns 4 for a null or empty name and 3 when a file already has the target name. Returns 1
     * after a successful rename, and 2 for a null item, a missing parent or extension, a failed
     * rename or an exception.
     */
    public int renameMedia(MediaInfo media, String newName) {

        if (media == null) {
            return 2;
        }

        if (newName == null) {
            return 4;
        }

        if (newName.equals("")) {
            return 4;
        }

        try {

            String path = FileUtil.getParentPath(extractKey(media));
            String ext = FileUtil.getExtension(extractKey(media));

            if (path == null || ext == null) {
                return 2;
            }

            // newName is joined to the old parent folder, and the old extension is appended
            // exactly as FileUtil.getExtension returns it.
            path = path + File.separator + newName + ext;

            File f = new File(path);
            if (f.exists()) {
                return 3;
            } else {
                boolean success = FileUtil.renameFile(extractKey(media), path);
                if (success) {
                    config.getSubject().notifyChanged();
                    return 1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }

        return 2;
    }


    public boolean deleteMedia(MediaInfo media) {

        if (media == null) {
            return false;
        }

        try {

            String path = extractKey(media);

            if (path == null) {
                return false;
            }

            boolean success = FileUtil.deleteFile(path);
            // The subject is notified only when the file was actually removed; the item itself is
            // not taken out of items here.
            if (success) config.getSubject().notifyChanged();

            return success;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Always stores a MediaScanCache, whatever the subclass.
     */
    @Override
    public boolean save() {

        if (this.scanCache == null) {
            this.scanCache = new MediaScanCache();
        }

        this.scanCache.setCacheList(this.getItems());
        return CacheFileStore.write(this.context, getCacheKey(), this.scanCache);
    }


    @Override
    public boolean loadCache() {

        // The stored object must be a MediaScanCache or the cast throws. A missing cache returns
        // false and keeps the current items.
        this.scanCache = (MediaScanCache) CacheFileStore.read(this.context, getCacheKey());

        if (this.scanCache == null) {
            return false;
        }
        else {
            this.setItems(this.scanCache.getCacheList());
            return true;
        }
    }


    /**
     * save and loadCache both pass this key to CacheFileStore, so it has to stay the same between
     * runs for a saved list to be read back.
     */
    protected abstract String getCacheKey();
}
