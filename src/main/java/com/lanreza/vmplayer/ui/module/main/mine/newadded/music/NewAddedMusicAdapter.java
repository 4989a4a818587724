/*
 * Reuses the local-music song adapter for the new-added screen. loadItems returns the music data
 * source's new-media list, and the list view, position listener and sorter go unchanged to the
 * parent.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded.music;

import android.content.Context;

import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic2.LocalMusicSongAdapter;

import java.util.List;

public class NewAddedMusicAdapter extends LocalMusicSongAdapter {


    public NewAddedMusicAdapter(Context context, IndexListView listView, MediaSortAdapter.OnPositionChangeListener listener,
            MediaDataSorter sorter) {
        super(context, listView, listener, sorter);
    }

    /**
     * Only the data source changes in this override; getNewMedia supplies the list.
     */
    @Override
	protected List loadItems() {
		// The cast throws ClassCastException if getSource() returns anything other than a MusicDataSource.
		return ((MusicDataSource) MusicDataManager.getInstance(context).getSource()).getNewMedia();
	}
    
}
