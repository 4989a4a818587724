/*
 * Splits media by isNewMedia. Items that are not new come first when ascending, and new ones first
 * otherwise. Two items with the same flag compare as 0, and a null item gives -1.
 */
package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class StatusComparator extends BaseComparator{

	public StatusComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(MediaInfo media1, MediaInfo media2) {
		return this.compareByStatus(
				media1,
				media2);
	}
	
	public int compareByStatus(MediaInfo media1, MediaInfo media2) {
		int ret = 0;

		if (media1 == null || media2 == null)
			return -1;
		
		try {
			if(ascending) {
				if(media2.isNewMedia()) {
					ret = media2.isNewMedia() == media1.isNewMedia() ? 0 : -1;
				} else {
					ret = media2.isNewMedia() == media1.isNewMedia() ? 0 : 1;
				}
			} else {
				// Descending with media1 new and media2 not: the flags differ, so the result is -1
				// and the new item leads.
				if (media1.isNewMedia()) {
					ret = media1.isNewMedia() == media2.isNewMedia() ? 0 : -1;
				} else {
					ret = media1.isNewMedia() == media2.isNewMedia() ? 0 : 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
