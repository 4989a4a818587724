/*
 * Keeps one sort choice per key and hands out comparators for it. The constructor reads the stored
 * ordinal for sortKey through RunTime, falls back to defaultSortType, and then sets the direction
 * from the type. setSortType ignores null and saves the new ordinal but leaves the direction as it
 * was, so callers set that with setAscending.
 */
package com.lanreza.vmplayer.api.data.sort;

import android.content.Context;

import com.lanreza.vmplayer.api.data.sort.media.BaseComparator;
import com.lanreza.vmplayer.api.data.sort.media.DateComparator;
import com.lanreza.vmplayer.api.data.sort.media.NameComparator;
import com.lanreza.vmplayer.api.data.sort.media.PathComparator;
import com.lanreza.vmplayer.api.data.sort.media.SizeComparator;
import com.lanreza.vmplayer.api.data.sort.media.StatusComparator;
import com.lanreza.vmplayer.api.data.sort.comparators.ListSizeComparator;
import com.lanreza.vmplayer.util.RunTime;

import java.util.Comparator;
import java.util.HashMap;

public abstract class MediaDataSorter {
	public enum SortType {
		/**
		 * Saved choices are ordinals, so reordering or inserting constants changes what stored
		 * values mean.
		 */
		Name, Date, Status, Size, Type, Number
	};

	// 排序
	protected String sortKey;

	protected Context context;
	protected SortType sortType = SortType.Name;
	protected boolean ascending = true;
	protected SortType defaultSortType;

	public MediaDataSorter(Context context, String sortKey,
			SortType defaultSortType) {
		this.context = context;
		this.sortKey = sortKey;
		this.defaultSortType = defaultSortType;

		// Must run before initAscending, which derives the direction from the loaded type.
		loadSortType();
		initAscending();
	}

	public SortType getSortType() {
		return sortType;
	}

	public void setSortType(SortType sortType) {
		if (sortType != null) {
			this.sortType = sortType;
			saveSortType();
		}
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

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
			comparator = new PathComparator(context, ascending);
			break;
		default:
			comparator = new NameComparator(context, ascending);
		}
		return comparator;
	}

	/**
	 * Both branches build the same comparator over hashMap, so the result does not depend on
	 * sortType.
	 */
	public Comparator createNumberComparator(HashMap hashMap) {
		ListSizeComparator comparator;
		switch (this.sortType) {
		case Number:
			comparator = new ListSizeComparator(context, hashMap, ascending);
			break;

		default:
			comparator = new ListSizeComparator(context, hashMap, ascending);
		}
		return comparator;
	}

	private void loadSortType() {
		// With no key or no default nothing is read, and Name is used.
		if (sortKey == null || defaultSortType == null) {
			sortType = SortType.Name;
		} else {
			try {
				int i = RunTime.GetInt(sortKey);
				// A stored 1 gives Date. A negative value gives the default. An ordinal past the
				// enum, such as 9, throws and is caught below, which also gives the default.
				if (i >= 0) {
					sortType = SortType.values()[i];
				} else {
					sortType = defaultSortType;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				sortType = defaultSortType;
			}
		}
	}

	private void saveSortType() {
		if (sortKey == null || sortType == null)
			return;
		try {
			RunTime.Set(sortKey, sortType.ordinal());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Name and Type ascend. Date, Status, Size and Number descend, so for example Date lists the
	 * newest first.
	 */
	private void initAscending() {
		if (sortType == null) {
			ascending = true;
		} else {
			switch (sortType) {
			case Name:
				ascending = true;
				break;
			case Date:
				ascending = false;
				break;
			case Status:
				ascending = false;
				break;
			case Size:
				ascending = false;
				break;
			case Type:
				ascending = true;
				break;

			case Number:
				ascending = false;
				break;

			default:
				ascending = true;
			}
		}
	}

}
