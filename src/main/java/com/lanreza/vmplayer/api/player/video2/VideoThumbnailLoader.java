/*
 * Singleton thumbnail loader for video. It takes a mini-kind frame from the file, crops and scales
 * it to 247 by 140, and falls back to the media store thumbnail when no frame was produced.
 */
package com.lanreza.vmplayer.api.player.video2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;

public class VideoThumbnailLoader extends ThumbnailLoader {

	private static VideoThumbnailLoader instance;

	public static VideoThumbnailLoader getInstance(Context context) {
		if (instance == null) {
			instance = new VideoThumbnailLoader(context);
		}
		return instance;
	}

	private VideoThumbnailLoader(Context context) {
		super(context);
	}

	@Override
	protected Bitmap decodeThumbnail(MediaInfo info) {
		Bitmap bitmap = null;
		try {
			if (info != null) {
				bitmap = ThumbnailUtils.createVideoThumbnail(
						info.getMediaPath(), MediaStore.Video.Thumbnails.MINI_KIND);
				// OPTIONS_RECYCLE_INPUT recycles the full-size frame after scaling; a null frame
				// gives a null result, which leads to the fallback below.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, 247, 140,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				// Fall back to the media store thumbnail when the file cannot be decoded
				if (bitmap == null && info.getMediaId() > 0) {
					ContentResolver cr = context.getContentResolver();
					// decodeOptions comes from ThumbnailLoader. Any exception is printed and the
					// bitmap made so far, possibly null, is returned.
					bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, info.getMediaId(),
							MediaStore.Video.Thumbnails.MINI_KIND, decodeOptions);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return bitmap;
	}

}
