/*
 * Adds nothing to the base sorter, so Type sorting compares file extensions through
 * PathComparator.
 */
package com.lanreza.vmplayer.api.data.sort;

import android.content.Context;

public class SimpleMediaDataSorter extends MediaDataSorter {

	public SimpleMediaDataSorter(Context context, String sortKey,
			SortType defaultSortType) {
		super(context, sortKey, defaultSortType);
	}

}
