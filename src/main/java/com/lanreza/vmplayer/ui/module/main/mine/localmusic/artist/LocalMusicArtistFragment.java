/*
 * Sets up the shared local music fragment for the artist view: the constructor sets the title, and
 * the overrides give the data key "gMusicArtistSortType", sorting by name, a
 * LocalMusicArtistAdapter built from the fragment's context, list view and sorter, and the
 * analytics events logged when a scan is requested or a song list is opened.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic.artist;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicBaseFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicListAdapter;
import com.lanreza.vmplayer.util.Analytics;

/**
 * 媒体库歌手列表视图的Fragment
 */
public class LocalMusicArtistFragment extends LocalMusicBaseFragment {

    public LocalMusicArtistFragment() {
        title = "LocalMusicArtist";
    }

    @Override
    protected String getDataKey() {
        return "gMusicArtistSortType";
    }

    @Override
    protected MediaDataSorter.SortType getSortType() {
        return MediaDataSorter.SortType.Name;
    }

    @Override
    protected LocalMusicListAdapter createAdapter() {
        return new LocalMusicArtistAdapter(context, listView, sorter);
    }

    @Override
    protected void onScanRequested() {
        Analytics.getInstance().logEvent("click_mine_music_artist_scan");
    }

    @Override
    protected void onSongListOpened() {
        Analytics.getInstance().logEvent("click_mine_music_artist_list_item");
    }
}
