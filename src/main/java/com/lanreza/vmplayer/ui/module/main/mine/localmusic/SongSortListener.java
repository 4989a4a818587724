/*
 * Handles choices in the songs-page menu by looking up the position's title id in songSortTitles.
 * Name sorts ascending, and date and status sort descending, all through sortItems. The select-all
 * entry calls selectAllItems instead. A position past the last entry is ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.seldavo.R;

class SongSortListener implements OptionPopupWindow.OptionSelectedListener {

    final LocalMusicFragment fragment;
    
	SongSortListener(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onOptionSelected(int position) {
		if (position <= fragment.songSortTitles.length - 1) {
			switch (fragment.songSortTitles[position]) {
			case R.string.popup_window_media_more_option_item_sort_by_name:
				fragment.sortItems(MediaDataSorter.SortType.Name, true);
				break;
			case R.string.popup_window_media_more_option_item_sort_by_date:
				fragment.sortItems(MediaDataSorter.SortType.Date, false);
				break;
			case R.string.popup_window_media_more_option_item_sort_by_status:
				fragment.sortItems(MediaDataSorter.SortType.Status, false);
				break;
			case R.string.popup_window_media_more_option_item_select_all:
				fragment.selectAllItems();
				break;
			default:
				break;
			}
		}
	}
}
