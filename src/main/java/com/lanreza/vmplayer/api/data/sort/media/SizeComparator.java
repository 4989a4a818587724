/*
 * Orders media by getMediaSize: smallest first when ascending, largest first otherwise. Equal
 * sizes give 0, and a null item gives -1.
 */
package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class SizeComparator extends BaseComparator{

	public SizeComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(MediaInfo media1, MediaInfo media2) {
		return this.compareBySize(
				media1,
				media2);
	}
	
	public int compareBySize(MediaInfo media1, MediaInfo media2) {
		int ret = 0;

		if (media1 == null || media2 == null)
			return -1;

		try {
			if (ascending) {
				if (media2.getMediaSize() != media1.getMediaSize())
					ret = (media2.getMediaSize() < media1.getMediaSize()) ? 1 : -1;
			} else {

				// Descending with sizes 10 and 20: 10 < 20, so the result is 1 and the larger item
				// comes first.
				if (media1.getMediaSize() != media2.getMediaSize())
					ret = (media1.getMediaSize() < media2.getMediaSize()) ? 1 : -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
