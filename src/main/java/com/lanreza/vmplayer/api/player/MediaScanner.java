/*
 * Walks the internal and external storage roots for media files and merges the results into one
 * list, with subclasses deciding what counts as media, how an item is built and what key
 * identifies it. scanDirectory hands each directory to a MediaFileFilter that calls back into
 * scanDirectory for subdirectories, so a whole tree is filled depth-first into one list. The same
 * toKey is exposed through extractKey so MediaListMerger can compare items from different lists.
 */
package com.lanreza.vmplayer.api.player;

import android.content.Context;

import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.api.util.MediaListMerger;
import com.lanreza.vmplayer.api.util.StorageUtil;
import com.lanreza.vmplayer.util.RunTime;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public abstract class MediaScanner implements MediaListMerger.KeyExtractor {

    protected abstract boolean isMediaFile(File file);
    public abstract Object createItem(File file, MediaType type);
    public abstract List getMediaList();
    protected abstract String toKey(Object object);
    protected Context context;

    protected MediaScanner(Context context){
        this.context = context;
    }

    /**
     * Returns true as soon as one item's key names the same file as match; null inputs or any
     * exception give false.
     */
    protected boolean containsMatch(final List list, final String match){
        boolean success = false;
        if(list==null||match==null){
            return false;
        }
        try{
            for(Object object:list){
                String key = toKey(object);
                if(FileUtil.isSameFile(key,match)){
                    success = true;
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns null for a null list or an exception, else the same list; a missing path or a
     * skipped .nomedia directory leaves it unchanged.
     */
    final List scanDirectory(final List list, final File f, final boolean skipNoMedia){
        if(list==null){
            return null;
        }
        if(f==null||!f.exists()){
            return list;
        }
        try{
            if(f.isDirectory()&&skipNoMedia&&FileUtil.existsInDirectory(f,".nomedia")){
                return list;
            }
            FileFilter filter = new MediaFileFilter(this,skipNoMedia,list);
            // The filter adds to the list as it visits; the array returned here is not needed.
            f.listFiles(filter);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return list;
    }

    public List scanMedia(){
        List mediaList = null;
        try{
            // The setting defaults to true, so directories holding a .nomedia file are skipped
            // unless the user turns it off.
            boolean skipNoMedia = RunTime.GetBoolean("recognize_no_media", true);
            List internalFileList = new ArrayList();
            final String internalDirectoryPath = StorageUtil.getInternalStoragePath();
            if(internalDirectoryPath!=null){
                scanDirectory(internalFileList,new File(internalDirectoryPath),skipNoMedia);
            }
            List externalFileList = new ArrayList();
            String externalDirectoryPath = StorageUtil.getExternalStoragePath();
            if(externalDirectoryPath!=null){
                scanDirectory(externalFileList,new File(externalDirectoryPath), skipNoMedia);
            }
            // The return value of scanDirectory is ignored, so items collected before an exception
            // are still merged.
            mediaList = MediaListMerger.getInstance().mergeLists(internalFileList,externalFileList,this,true, false);
            List appFolderFileList = scanAppFolders();
            mediaList = MediaListMerger.getInstance().mergeLists(mediaList,appFolderFileList,this,true, false);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return mediaList;
    }

    private List scanAppFolders(){
        List mediaList = null;
        try{
            List internalFileList = new ArrayList();
            final String internalDirectoryPath = StorageUtil.getInternalStoragePath();
            if(internalDirectoryPath!=null){
                // App folders are scanned with skipNoMedia false, so their media is found even
                // under a .nomedia file or when the first pass skipped them.
                scanDirectory(internalFileList,new File(internalDirectoryPath+"/Android/data/com.lanreza.vidmate"),false);
                scanDirectory(internalFileList,new File(internalDirectoryPath + "/VidMate"),false);
            }
            List externalFileList = new ArrayList();
            String externalDirectoryPath = StorageUtil.getExternalStoragePath();
            if(externalDirectoryPath!=null){
                scanDirectory(externalFileList,new File(externalDirectoryPath+"/Android/data/com.lanreza.vidmate"),false);
                scanDirectory(externalFileList,new File(externalDirectoryPath + "/VidMate"),false);
            }
            mediaList = MediaListMerger.getInstance().mergeLists(internalFileList,externalFileList,this,true, false);
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return mediaList;
    }

    @Override
    public String extractKey(Object object){
        return toKey(object);
    }
}
