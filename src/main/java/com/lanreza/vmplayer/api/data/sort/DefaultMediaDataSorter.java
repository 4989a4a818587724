/*
 * Uses the base sorter unchanged; its Type choice sorts by file extension through PathComparator.
 */
package com.lanreza.vmplayer.api.data.sort;

import android.content.Context;

public class DefaultMediaDataSorter extends MediaDataSorter{

	public DefaultMediaDataSorter(Context context, String sortKey,
			SortType defaultSortType) {
		super(context, sortKey, defaultSortType);
	}

}
