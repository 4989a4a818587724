/*
 * Shared base for the MediaInfo comparators: it stores the context that TitleComparator passes on
 * and the direction flag each compare method checks.
 */
package com.lanreza.vmplayer.api.data.sort.media;

import android.content.Context;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

import java.util.Comparator;

public abstract class BaseComparator implements Comparator<MediaInfo> {
	protected Context context;
	protected boolean ascending = true;

	public BaseComparator(Context context, boolean asc) {
		this.context = context;
		this.ascending = asc;
	}
}
