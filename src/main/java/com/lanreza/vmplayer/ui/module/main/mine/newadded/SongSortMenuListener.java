/*
 * Turns a chosen song sort-menu position into an action on the fragment. The position indexes
 * songSortTexts, and the string resource found there selects name sort ascending, date sort with
 * ascending false, or select all.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.seldavo.R;

class SongSortMenuListener implements OptionPopupWindow.OptionSelectedListener {
	final NewAddedFragment fragment;

	SongSortMenuListener(NewAddedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onOptionSelected(int position) {
		// Positions past the end are ignored; for example, position 3 with three entries returns
		// at once.
		if (position > this.fragment.songSortTexts.length - 1) {
			return;
		}
		switch (this.fragment.songSortTexts[position]) {
		case R.string.popup_window_media_more_option_item_sort_by_name:
			this.fragment.sortItems(MediaDataSorter.SortType.Name, true);
			break;
		case R.string.popup_window_media_more_option_item_sort_by_date:
			this.fragment.sortItems(MediaDataSorter.SortType.Date, false);
			break;
		case R.string.popup_window_media_more_option_item_select_all:
			this.fragment.selectAllSong();
		}
	}
}
