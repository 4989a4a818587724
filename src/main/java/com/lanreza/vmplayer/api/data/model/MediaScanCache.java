package com.lanreza.vmplayer.api.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * The scanned media list of a source, stored as one object.
 */
public class MediaScanCache implements Serializable {
    private static final long serialVersionUID = -7797882911034143319L;

    private List mCacheList;

    public List getCacheList() {
        return mCacheList;
    }

    public void setCacheList(List cacheList) {
        this.mCacheList = cacheList;
    }
}
