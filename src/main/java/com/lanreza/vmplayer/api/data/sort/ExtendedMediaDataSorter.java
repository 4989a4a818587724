/*
 * Works like the base sorter and loads and saves the sort choice the same way, but builds a
 * different comparator for Type. It uses TitleComparator, which orders by a title derived from
 * each file's path, in place of PathComparator's extension order. The other types map to the same
 * comparators as the base. Name is the fallback, and Number also falls to it.
 */
package com.lanreza.vmplayer.api.data.sort;

import android.content.Context;

import com.lanreza.vmplayer.api.data.sort.media.BaseComparator;
import com.lanreza.vmplayer.api.data.sort.media.DateComparator;
import com.lanreza.vmplayer.api.data.sort.media.NameComparator;
import com.lanreza.vmplayer.api.data.sort.media.SizeComparator;
import com.lanreza.vmplayer.api.data.sort.media.StatusComparator;
import com.lanreza.vmplayer.api.data.sort.media.TitleComparator;

import java.util.Comparator;

public class ExtendedMediaDataSorter extends MediaDataSorter {
	public ExtendedMediaDataSorter(Context context, String sortKey,
			SortType defaultSortType) {
		super(context, sortKey, defaultSortType);
	}

	@Override
	public Comparator createComparator() {
		BaseComparator comparator;
		switch (this.sortType) {
		case Name:
			comparator = new NameComparator(context, ascending);
			break;
		case Date:
			comparator = new DateComparator(context, ascending);
			break;
		case Status:
			comparator = new StatusComparator(context, ascending);
			break;
		case Size:
			comparator = new SizeComparator(context, ascending);
			break;
		case Type:
			comparator = new TitleComparator(context, ascending);
			break;
		default:
			comparator = new NameComparator(context, ascending);
		}
		return comparator;
	}

}
