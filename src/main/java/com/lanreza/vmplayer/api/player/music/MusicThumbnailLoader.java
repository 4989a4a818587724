/*
 * Singleton thumbnail loader for music that supplies ThumbnailLoader with album artwork fetched
 * through MediaUtil.getArtwork.
 */
package com.lanreza.vmplayer.api.player.music;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.util.MediaUtil;

public class MusicThumbnailLoader extends ThumbnailLoader {

	private static MusicThumbnailLoader instance;

	public static MusicThumbnailLoader getInstance(Context context) {
		if (instance == null) {
			instance = new MusicThumbnailLoader(context);
		}
		return instance;
	}

	private MusicThumbnailLoader(Context context) {
		super(context);
	}

	@Override
	protected Bitmap decodeThumbnail(MediaInfo info) {
		Bitmap bitmap = null;
		try {
			if (info != null) {
				// Only media with a positive media id are looked up; null info, other ids, or any
				// exception yield a null bitmap.
				if (info.getMediaId() > 0) {
					bitmap = MediaUtil.getArtwork(context,
							info.getMediaId(), info.getMediaAlbumId(), false, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
