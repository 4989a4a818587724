package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class SizeComparator extends BaseComparator{

	public SizeComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareBySize(
				(MediaInfo)obj1,
				(MediaInfo)obj2);
	}
	
	/**
	 * Ascending puts smaller sizes first. For 10 and 20, it returns -1. Equal sizes give 0. A null
	 * item gives -1.
	 */
	public int compareBySize(MediaInfo video1, MediaInfo video2) {
		int ret = 0;

		if (video1 == null || video2 == null)
			return -1;

		try {
			if (ascending) {
				if (video2.getMediaSize() != video1.getMediaSize())
					ret = (video2.getMediaSize() < video1.getMediaSize()) ? 1 : -1;
			} else {

				if (video1.getMediaSize() != video2.getMediaSize())
					ret = (video1.getMediaSize() < video2.getMediaSize()) ? 1 : -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
