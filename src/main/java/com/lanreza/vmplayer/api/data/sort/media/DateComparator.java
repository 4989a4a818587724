/*
 * Orders media by getMediaDateModified: oldest first when ascending, newest first otherwise. Equal
 * times give 0, and a null on either side gives -1.
 */
package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class DateComparator extends BaseComparator {

	public DateComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(MediaInfo media1, MediaInfo media2) {
		return this.compareByDate(media1, media2);
	}

	public int compareByDate(MediaInfo media1, MediaInfo media2) {
		int ret = 0;

		if (media1 == null || media2 == null)
			return -1;

		try {
			if (ascending) {
				// Ascending with times 100 and 200: 200 < 100 is false, so the result is -1 and
				// media1 sorts first.
				if (media2.getMediaDateModified() != media1
						.getMediaDateModified())
					ret = (media2.getMediaDateModified() < media1
							.getMediaDateModified()) ? 1 : -1;
			} else {

				if (media1.getMediaDateModified() != media2
						.getMediaDateModified())
					ret = (media1.getMediaDateModified() < media2
							.getMediaDateModified()) ? 1 : -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}

		return ret;
	}
}
