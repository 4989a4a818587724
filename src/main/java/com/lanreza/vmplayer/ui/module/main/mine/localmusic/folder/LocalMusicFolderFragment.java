/*
 * Sets up the shared local music fragment for the folder view: the constructor sets the title, and
 * the overrides give the data key "gMusicFolderSortType", sorting by name, a
 * LocalMusicFolderAdapter built from the fragment's context, list view and sorter, and the
 * analytics events logged when a scan is requested or a song list is opened.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic.folder;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicBaseFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicListAdapter;
import com.lanreza.vmplayer.util.Analytics;

/**
 * 媒体库文件夹列表视图的Fragment
 */
public class LocalMusicFolderFragment extends LocalMusicBaseFragment {

    public LocalMusicFolderFragment() {
        title = "LocalMusicFolder";
    }

    @Override
    protected String getDataKey() {
        return "gMusicFolderSortType";
    }

    @Override
    protected MediaDataSorter.SortType getSortType() {
        return MediaDataSorter.SortType.Name;
    }

    @Override
    protected LocalMusicListAdapter createAdapter() {
        return new LocalMusicFolderAdapter(context, listView, sorter);
    }

    @Override
    protected void onScanRequested() {
        Analytics.getInstance().logEvent("click_mine_music_folder_scan");
    }

    @Override
    protected void onSongListOpened() {
        Analytics.getInstance().logEvent("click_mine_music_folder_list_item");
    }
}
