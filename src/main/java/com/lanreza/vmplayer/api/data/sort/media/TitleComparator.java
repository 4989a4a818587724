/*
 * Orders media by the title FileTitleUtil.getTitle derives from each item's path and the context.
 * Case is ignored by upper-casing, and the operands are swapped when descending. A null item, path
 * or title, or an exception, gives -1.
 */
package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.util.FileTitleUtil;

public class TitleComparator extends BaseComparator{

	public TitleComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(MediaInfo media1, MediaInfo media2) {
		return this.compareByTitle(
				media1,
				media2);
	}
	
    public int compareByTitle(MediaInfo media1, MediaInfo media2) {
		int ret = -1;
		
		if(media1 == null || media2 == null) 
			return -1;
		
		try {
			if(media1.getMediaPath() == null ||
					media2.getMediaPath() == null)
		            return ret;
			
			// Titles are looked up anew on each comparison, twice per comparison that passes the
			// null checks.
			String n1 = FileTitleUtil.getTitle(context, media1.getMediaPath());
			String n2 = FileTitleUtil.getTitle(context, media2.getMediaPath());
			
			if(n1 == null || n2 == null)
				return ret;
			if(ascending) {
				ret = n1.toUpperCase().compareTo(
						n2.toUpperCase());
			} else {
				ret = n2.toUpperCase().compareTo(
						n1.toUpperCase());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
}
