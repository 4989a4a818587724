package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class DateComparator extends BaseComparator {

	public DateComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareByDate((MediaInfo) obj1, (MediaInfo) obj2);
	}

	/**
	 * Ascending puts older modification dates first. For 100 and 200, it returns -1. Equal dates
	 * give 0. A null item gives -1.
	 */
	public int compareByDate(MediaInfo video1, MediaInfo video2) {
		int ret = 0;

		if (video1 == null || video2 == null)
			return -1;

		try {
			if (ascending) {
				if (video2.getMediaDateModified() != video1
						.getMediaDateModified())
					ret = (video2.getMediaDateModified() < video1
							.getMediaDateModified()) ? 1 : -1;
			} else {

				if (video1.getMediaDateModified() != video2
						.getMediaDateModified())
					ret = (video1.getMediaDateModified() < video2
							.getMediaDateModified()) ? 1 : -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
