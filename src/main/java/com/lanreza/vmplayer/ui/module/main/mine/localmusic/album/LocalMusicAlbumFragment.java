/*
 * Sets up the shared local music fragment for the album view: the constructor sets the title, and
 * the overrides give the data key "gMusicAlbumSortType", sorting by name, a LocalMusicAlbumAdapter
 * built from the fragment's context, list view and sorter, and the analytics events logged when a
 * scan is requested or a song list is opened.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic.album;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicBaseFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicListAdapter;
import com.lanreza.vmplayer.util.Analytics;

/**
 * 媒体库专辑列表视图的Fragment
 */
public class LocalMusicAlbumFragment extends LocalMusicBaseFragment {

    public LocalMusicAlbumFragment() {
        title = "LocalMusicAlbum";
    }

    @Override
    protected String getDataKey() {
        return "gMusicAlbumSortType";
    }

    @Override
    protected MediaDataSorter.SortType getSortType() {
        return MediaDataSorter.SortType.Name;
    }

    @Override
    protected LocalMusicListAdapter createAdapter() {
        return new LocalMusicAlbumAdapter(context, listView, sorter);
    }

    @Override
    protected void onScanRequested() {
        Analytics.getInstance().logEvent("click_mine_music_album_scan");
    }

    @Override
    protected void onSongListOpened() {
        Analytics.getInstance().logEvent("click_mine_music_album_list_item");
    }
}
