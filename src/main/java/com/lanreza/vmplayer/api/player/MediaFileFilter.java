/*
 * Used only for its side effects during MediaScanner.scanDirectory: each subdirectory is scanned
 * recursively, skipped when skipNoMedia is set and it holds a .nomedia file, and each media file
 * becomes an item appended to the shared list.
 */
package com.lanreza.vmplayer.api.player;

import com.lanreza.vmplayer.api.util.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

class MediaFileFilter implements FileFilter {

    final MediaScanner scanner;
    final boolean skipNoMedia;
    final List list;

    MediaFileFilter(final MediaScanner scanner, final boolean skipNoMedia, final List list){
        this.scanner = scanner;
        this.skipNoMedia = skipNoMedia;
        this.list = list;
    }

    @Override
    public boolean accept(File f) {
        boolean success = false;
        if(f.isDirectory()){
            if(!skipNoMedia||!FileUtil.existsInDirectory(f,".nomedia")){
                scanner.scanDirectory(list,f,skipNoMedia);
            }
        }else{
            if(scanner.isMediaFile(f)){
                Object item = scanner.createItem(f, MediaType.Local);
                if(item!=null){
                    list.add(item);
                    // The return value matters only to listFiles, whose result the scanner
                    // discards.
                    success = true;
                }
            }
        }
        return success;
    }
}
