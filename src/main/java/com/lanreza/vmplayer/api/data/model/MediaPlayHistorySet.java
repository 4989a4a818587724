package com.lanreza.vmplayer.api.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The play history of one medium, newest entry first, stored as one object.
 */
public class MediaPlayHistorySet implements Serializable {
    private static final long serialVersionUID = 3324552139753696782L;

    private List mMediaPlayHistoryList = new ArrayList();

    public List getMediaPlayHistoryList() {
        return mMediaPlayHistoryList;
    }

    public void setMediaPlayHistoryList(List mediaPlayHistoryList) {
        this.mMediaPlayHistoryList = mediaPlayHistoryList;
    }
}
