package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

public class NameComparator extends BaseComparator{

	public NameComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return this.compareByName(
				(MediaInfo)obj1,
				(MediaInfo)obj2);
	}
	
    /**
     * Case is ignored by comparing upper-cased names. Descending swaps the operands. A null item
     * gives -1, items without a name come before named ones, and an exception leaves -1.
     */
    public int compareByName(MediaInfo video1, MediaInfo video2) {
		int ret = -1;
		
		if(video1 == null || video2 == null) 
			return -1;
		
		try {
			if(video1.getMediaDisplayName() == null || video2.getMediaDisplayName() == null)
		       return (video1.getMediaDisplayName() == null ? 0 : 1) - (video2.getMediaDisplayName() == null ? 0 : 1);
			if(ascending) {
				ret = video1.getMediaDisplayName().toUpperCase().compareTo(
					video2.getMediaDisplayName().toUpperCase());
			} else {
				ret = video2.getMediaDisplayName().toUpperCase().compareTo(
						video1.getMediaDisplayName().toUpperCase());
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}
}
