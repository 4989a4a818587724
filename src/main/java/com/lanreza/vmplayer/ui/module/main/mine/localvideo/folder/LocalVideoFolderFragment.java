/*
 * Supplies the folder view of local videos to BaseVideoListFragment: a LocalVideoFolderAdapter
 * over the shared list view and sorter, name as the default sort, its own stored sort key, and
 * analytics events for scans and opened folders.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.folder;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.BaseVideoListAdapter;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.BaseVideoListFragment;
import com.lanreza.vmplayer.util.Analytics;

/**
 * 本地视频文件夹列表视图的Fragment. A tapped folder opens LocalVideoDetailFragment with its videos.
 */
public class LocalVideoFolderFragment extends BaseVideoListFragment {

    public LocalVideoFolderFragment() {
        title = "LocalVideoFolder";
    }

    @Override
    protected BaseVideoListAdapter createAdapter() {
        return new LocalVideoFolderAdapter(context, videoListView, sorter);
    }

    @Override
    protected MediaDataSorter.SortType getDefaultSortType() {
        return MediaDataSorter.SortType.Name;
    }

    @Override
    protected String getDataKey() {
        // This key is distinct from the new-added lists' keys, so the folder view keeps its own
        // sort choice.
        return "gVideoFolderSortType";
    }

    @Override
    protected void onScanRequested() {
        Analytics.getInstance().logEvent("click_mine_video_folder_scan");
    }

    @Override
    protected void onVideoListOpened() {
        Analytics.getInstance().logEvent("click_mine_video_folder_list_item");
    }
}
