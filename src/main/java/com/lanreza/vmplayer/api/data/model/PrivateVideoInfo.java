/*
 * Serializable holder for one video file. The constructor uses FileUtil to split the full path
 * into parent directory, file name without extension, and extension. Duration, size, header bytes
 * and cover image are filled in later through setters.
 */
package com.lanreza.vmplayer.api.data.model;

import com.lanreza.vmplayer.api.util.FileUtil;

import java.io.Serializable;

public class PrivateVideoInfo implements Serializable {

    private static final long serialVersionUID = 5137669700302749997L;
    
    private long mId;
    
    private String mFullPath;
    
    private String mRootPath;
    
    private String mFileName;
    
    private String mFileSuffix;
    
    private long mDuration;
    
    private long mSize;
    
    private byte[] mHeaderData;
    
    private byte[] mVideoCover;
    
    public PrivateVideoInfo(String fullPath) {
        // The id is the creation time in milliseconds and has no setter.
        this.mId = System.currentTimeMillis();
        this.mFullPath = fullPath;
        // These three fields are derived only here. setFullPath does not recompute them, so after
        // a path change they must be set by hand to stay in step.
        this.mRootPath = FileUtil.getParentPath(mFullPath);
        this.mFileName = FileUtil.getFileNameWithoutExtension(mFullPath);
        this.mFileSuffix = FileUtil.getExtension(mFullPath);
    }

    public long getId() {
        return mId;
    }
    
    
    public String getFullPath() {
        return mFullPath;
    }

    public void setFullPath(String fullPath) {
        this.mFullPath = fullPath;
    }

    public String getRootPath() {
        return mRootPath;
    }
    
    public void setRootPath(String rootPath) {
        this.mRootPath = rootPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        this.mFileName = fileName;
    }

    public String getFileSuffix() {
        return mFileSuffix;
    }

    public void setFileSuffix(String fileSuffix) {
        this.mFileSuffix = fileSuffix;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public byte[] getHeaderData() {
        return mHeaderData;
    }

    /**
     * Stores the caller's array reference, not a copy, so later changes to that array show
     * through; setVideoCover does the same.
     */
    public void setHeaderData(byte[] headerData) {
        this.mHeaderData = headerData;
    }

    public byte[] getVideoCover() {
        return mVideoCover;
    }

    public void setVideoCover(byte[] videoCover) {
        this.mVideoCover = videoCover;
    }
    
}
