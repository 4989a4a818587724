/*
 * Lazily created singleton that decodes video thumbnails for ThumbnailLoader. It takes a frame
 * from the file at the media path and scales it to 247x140. If that yields nothing, it falls back
 * to the MediaStore thumbnail for the media id.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;

public class VideoThumbnailProvider extends ThumbnailLoader{
	
	private static VideoThumbnailProvider instance;
	
	public static VideoThumbnailProvider getInstance(Context context){
		if(instance == null){
			instance = new VideoThumbnailProvider(context);
		}
		return instance;
	}
	
	private VideoThumbnailProvider(Context context){
		super(context);
	}

	@Override
	protected Bitmap decodeThumbnail(MediaInfo media) {
		Bitmap thumb = null;
		if(media != null) {
			try {
				thumb = ThumbnailUtils.createVideoThumbnail(media.getMediaPath(), MediaStore.Images.Thumbnails.MINI_KIND);
				// extractThumbnail recycles the source frame. It returns null when no frame was
				// read, which leads to the fallback below.
				thumb = ThumbnailUtils.extractThumbnail(thumb, 247, 140, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				// The fallback runs only for positive media ids, and its bitmap is returned
				// unscaled. Exceptions are printed and yield whatever bitmap was set before them.
				if((thumb == null) && (media.getMediaId() > 0)){
					thumb = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), media.getMediaId(), MediaStore.Video.Thumbnails.MINI_KIND, decodeOptions);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return thumb;
	}	
}
