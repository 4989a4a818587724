/*
 * Named, serializable list of MusicInfo entries whose id is the creation time in milliseconds. The
 * list is created on the first add. Membership and removal match entries by data path rather than
 * by object identity. The list work in adding, checking and removing runs under the playlist's own
 * lock.
 */
package com.lanreza.vmplayer.api.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicPlaylist implements Serializable {
    private static final long serialVersionUID = -8589010550643220898L;

    private long mId;
    private String mName;
    /**
     * Raw List; every element is expected to be a MusicInfo, since the lookup methods cast each
     * item.
     */
    private List mPlaylist;

    public MusicPlaylist() {
        mId = System.currentTimeMillis();
    }

    public MusicPlaylist(String name) {
        mId = System.currentTimeMillis();
        this.mName = name;
    }
    
    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public List getPlaylist() {
        return mPlaylist;
    }

    public void setPlaylist(List playlist) {
        this.mPlaylist = playlist;
    }
    
    public MusicInfo getMusicInfo(int position) {
        // A missing list or an out-of-range position gives null instead of throwing: with three
        // entries, position 3 or -1 returns null.
        return mPlaylist != null && position >= 0 && position < mPlaylist.size() ? (MusicInfo) mPlaylist.get(position) : null;
    }
    
    /**
     * Matches by data path, not identity, so two objects for the same file count as one song.
     * Holds the same lock as adding and removing, so the list does not change during the pass.
     */
    public synchronized boolean isMusicExist(MusicInfo musicinfo) {
        if(mPlaylist != null && musicinfo != null){
            for(Iterator iterator = mPlaylist.iterator();iterator.hasNext();){
                MusicInfo item = (MusicInfo) iterator.next();
                if(item.getData().equals(musicinfo.getData())){
                    return true;
                    
                }
            }
        }
        return false;
    }

    public int getPlaylistCount() {
        // A list never created counts as empty.
        return mPlaylist == null ? 0 : mPlaylist.size();
    }

    public boolean addMusicInfo(MusicInfo info) {
        // Null info returns false without creating the list. Duplicates are not checked, so the
        // same song can be added twice.
        boolean result = false;
        if (info != null) {
            synchronized (this) {
                if (mPlaylist == null) {
                    mPlaylist = new ArrayList();
                }
                result = mPlaylist.add(info);
            }
        }

        return result;
    }

    public boolean removeMusicInfo(MusicInfo info) {
        if(mPlaylist != null && info != null){
            MusicInfo musicinfo = null;
            synchronized (this) {
                // Finds the first entry whose data path equals the argument's.
                for(Iterator iterator = mPlaylist.iterator();iterator.hasNext();){
                    MusicInfo item = (MusicInfo) iterator.next();
                    if(item.getData().equals(info.getData())){
                        musicinfo = item;
                        break;
                    }
                }
                if(musicinfo == null){
                    return false;
                }
                // Removes the matched list element rather than the argument, because the argument
                // may be a different object for the same file.
                return mPlaylist.remove(musicinfo);
            }
        }
        return false;
    }
}
