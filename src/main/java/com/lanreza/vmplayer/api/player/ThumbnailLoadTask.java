/*
 * Background job for ThumbnailLoader: doInBackground decodes and caches missing thumbnails on a
 * worker thread, and onPostExecute tells the owner's listeners on the UI thread whatever the
 * outcome.
 */
package com.lanreza.vmplayer.api.player;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.model.MediaInfo;

import java.util.List;

class ThumbnailLoadTask extends AsyncTask {

	final ThumbnailLoader owner;
	final List mediaList;
	
	ThumbnailLoadTask(final ThumbnailLoader owner, final List mediaList){
		this.owner = owner;
		this.mediaList = mediaList;
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return generateThumbnails((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyFinished((Boolean)result);
	}

	protected Boolean generateThumbnails(final Void... params){
		Boolean success = false;
		if(mediaList==null||owner.bitmapCache==null){
			return false;
		}
		if(mediaList.size()<=0){
			return false;
		}
		try{
			for(Object object:mediaList){
				MediaInfo mi = (MediaInfo)object;
                String key = owner.mediaKey(mi);
				if(key!=null){
					// Items already cached or without a key are skipped, so reloading a list only
					// decodes what is new; a null bitmap is not cached and will be retried next
					// time.
					if(owner.bitmapCache.get(key)==null){
						Bitmap bitmap = owner.decodeThumbnail(mi);
						if(bitmap!=null){
							owner.bitmapCache.put(key, bitmap);
						}
					}
				}
			}
			success = true;
		}catch(Exception e){
			success = false;
		}
		return success;
	}
	
	protected void notifyFinished(final Boolean success){
		owner.notifyListeners();
	}
	
}
