package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class NameComparator extends BaseComparator{

	public NameComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(MediaInfo media1, MediaInfo media2) {
		return this.compareByName(
				media1,
				media2);
	}
	
    /**
     * Case is ignored by comparing upper-cased names. Descending swaps the operands. A null item
     * gives -1, items without a name come before named ones, and an exception leaves -1.
     */
    public int compareByName(MediaInfo media1, MediaInfo media2) {
		int ret = -1;
		
		if(media1 == null || media2 == null) 
			return -1;
		
		try {
			if(media1.getMediaDisplayName() == null || media2.getMediaDisplayName() == null)
		       return (media1.getMediaDisplayName() == null ? 0 : 1) - (media2.getMediaDisplayName() == null ? 0 : 1);
			if(ascending) {
				ret = media1.getMediaDisplayName().toUpperCase().compareTo(
					media2.getMediaDisplayName().toUpperCase());
			} else {
				ret = media2.getMediaDisplayName().toUpperCase().compareTo(
						media1.getMediaDisplayName().toUpperCase());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
}
