/*
 * Turns a choice in the count sort menu, which the artist, album and folder pages share, into a
 * sort on the fragment's current page. The position is looked up in countSortTitles: name sorts
 * ascending and number sorts descending. A position past the last entry is ignored.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.seldavo.R;

class NumberSortListener implements OptionPopupWindow.OptionSelectedListener {

    final LocalMusicFragment fragment;
    
    NumberSortListener(LocalMusicFragment fragment) {
    	this.fragment = fragment;
    }
    
	@Override
	public void onOptionSelected(int position) {
		if (position <= fragment.countSortTitles.length - 1) {
			switch (fragment.countSortTitles[position]) {
			case R.string.popup_window_media_more_option_item_sort_by_name:
				fragment.sortItems(MediaDataSorter.SortType.Name, true);
				break;
			case R.string.popup_window_media_more_option_item_sort_by_number:
				fragment.sortItems(MediaDataSorter.SortType.Number, false);
				break;
			default:
				break;
			}
		}
	}
}
