/*
 * Orders media by the extension FileUtil.getExtensionName takes from each path. Case is ignored by
 * upper-casing, and the operands are swapped when descending. A null item, path or extension gives
 * -1.
 */
package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.util.FileUtil;

public class PathComparator extends BaseComparator{

	public PathComparator(Context context, boolean asc) {
		super(context, asc);
	}

	@Override
	public int compare(MediaInfo media1, MediaInfo media2) {
		return this.compareByPath(
				media1,
				media2);
	}
	
    public int compareByPath(MediaInfo media1, MediaInfo media2) {
		int ret = -1;
		
		if(media1 == null || media2 == null) 
			return -1;
		
		try {
			if(media1.getMediaPath() == null ||
					media2.getMediaPath() == null)
		            return ret;
			
			String n1 = FileUtil.getExtensionName(media1.getMediaPath());
			String n2 = FileUtil.getExtensionName(media2.getMediaPath());
			
			if(n1 == null || n2 == null)
				return ret;
			// With extensions "mp4" and "MKV", the keys become "MP4" and "MKV"; 'K' sorts before
			// 'P', so the MKV item comes first when ascending.
			if(ascending) {
				ret = n1.toUpperCase().compareTo(
						n2.toUpperCase());
			} else {
				ret = n2.toUpperCase().compareTo(
						n1.toUpperCase());
			}
		} catch(Exception ex) {
			// An exception leaves ret at its starting -1.
			ex.printStackTrace();
		}
		return ret;
	}
}
