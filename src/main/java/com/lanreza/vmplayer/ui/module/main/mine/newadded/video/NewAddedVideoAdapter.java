/*
 * Reuses the local-video adapter for the new-added screen and changes only where its items come
 * from. loadItems returns the new-media list held by the video scan cache.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded.video;

import android.content.Context;

import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.video.LocalVideoAdapter;

import java.util.List;

public class NewAddedVideoAdapter extends LocalVideoAdapter {

    /**
     * The list view, position listener and sorter are not used here and pass straight to
     * LocalVideoAdapter.
     */
    public NewAddedVideoAdapter(Context context,
            IndexListView listView,
            MediaSortAdapter.OnPositionChangeListener listener, MediaDataSorter sorter) {
        super(context, listView, listener, sorter);
    }
    
    /**
     * 加载视频列表 
     * <p>Function: loadItems</p>
     */
    @Override
    protected List loadItems() {
        // Items come from the VideoScanCache reached through ExternalMediaSource. Any other
        // source type throws ClassCastException here.
        return ((VideoScanCache) ExternalMediaSource.getInstance(context).getSource()).getNewMedia();
    }

}
