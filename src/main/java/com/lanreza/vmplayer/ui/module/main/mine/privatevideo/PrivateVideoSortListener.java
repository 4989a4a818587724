/*
 * Turns a tap in the sort popup into a sort change. The tapped position indexes the fragment's
 * sortTitleIds, and the title resource found there picks the sort type and direction. Name and
 * type sort ascending; date, status and size sort descending.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.seldavo.R;

class PrivateVideoSortListener implements OptionPopupWindow.OptionSelectedListener {
    final PrivateVideoFragment fragment;
    PrivateVideoSortListener(PrivateVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int position) {
        // A position past the last title does nothing, for example position 5 when there are five
        // titles.
        if (position <= fragment.sortTitleIds.length - 1) {
            // Matching on the resource id instead of the raw position keeps each title paired with
            // its sort type, even if the array order changes.
            switch (fragment.sortTitleIds[position]) {
                case R.string.popup_window_media_more_option_item_sort_by_name:
                    fragment.setSortType(MediaDataSorter.SortType.Name,true);
                    return;
                case R.string.popup_window_media_more_option_item_sort_by_date:
                    fragment.setSortType(MediaDataSorter.SortType.Date,false);
                    return;
                case R.string.popup_window_media_more_option_item_sort_by_status:
                    fragment.setSortType(MediaDataSorter.SortType.Status,false);
                    return;
                case R.string.popup_window_media_more_option_item_sort_by_size:
                    fragment.setSortType(MediaDataSorter.SortType.Size,false);
                    return;
                case R.string.popup_window_media_more_option_item_sort_by_type:
                    fragment.setSortType(MediaDataSorter.SortType.Type,true);
                    return;
                default:
                    return;
            }
        }
    }
}
