package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class StatusComparator extends BaseComparator{

	public StatusComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareByStatus(
				(MediaInfo)obj1,
				(MediaInfo)obj2);
	}
	
	/**
	 * Ascending puts items that are not new before new ones, and descending puts new ones first.
	 * Items with the same new flag give 0. A null item gives -1.
	 */
	public int compareByStatus(MediaInfo video1, MediaInfo video2) {
		int ret = 0;

		if (video1 == null || video2 == null)
			return -1;
		
		try {
			if(ascending) {
				if(video2.isNewMedia()) {
					ret = video2.isNewMedia() == video1.isNewMedia() ? 0 : -1;
				} else {
					ret = video2.isNewMedia() == video1.isNewMedia() ? 0 : 1;
				}
			} else {
				if (video1.isNewMedia()) {
					ret = video1.isNewMedia() == video2.isNewMedia() ? 0 : -1;
				} else {
					ret = video1.isNewMedia() == video2.isNewMedia() ? 0 : 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
