/*
 * Handles picks from the video sort popup of the new-added screen. It turns the chosen position
 * into a string resource id from the fragment's videoSortTexts, then calls sortItems or
 * selectAllVideo on the fragment.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.seldavo.R;

class VideoSortMenuListener implements OptionPopupWindow.OptionSelectedListener {
    final NewAddedFragment fragment;

    VideoSortMenuListener(NewAddedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(int position) {
        // Positions past the last entry are ignored; for example, with four texts, position 4
        // returns without action.
        if (position > fragment.videoSortTexts.length - 1)
            return;
        // Matching on the resource id rather than the position lets the menu order change without
        // editing this switch, and ids not listed do nothing. Name and Type pass true to
        // sortItems; Date and Size pass false.
        switch (fragment.videoSortTexts[position]) {
        case R.string.popup_window_media_more_option_item_sort_by_name:
            fragment.sortItems(MediaDataSorter.SortType.Name, true);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_date:
            fragment.sortItems(MediaDataSorter.SortType.Date, false);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_size:
            fragment.sortItems(MediaDataSorter.SortType.Size, false);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_type:
            fragment.sortItems(MediaDataSorter.SortType.Type, true);
            break;
        case R.string.popup_window_media_more_option_item_select_all:
            fragment.selectAllVideo();
            break;
        }
    }
}
