/*
 * Keeps decoded media thumbnails in a BitmapCache and fills it with one ThumbnailLoadTask at a
 * time; starting a new load cancels the running one, and listeners registered with addListener are
 * told when a load finishes. Subclasses supply decodeThumbnail, and lookups and loads share
 * mediaKey so a thumbnail stored by the task is found by getCachedThumbnail.
 */
package com.lanreza.vmplayer.api.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.util.TaskExecutor;
import com.lanreza.vmplayer.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class ThumbnailLoader {

	protected AsyncTask loadTask;
	protected Context context;
	protected List listeners;
	protected BitmapFactory.Options decodeOptions;
	protected BitmapCache bitmapCache;
	
	public interface CompletionListener{
		
		void onComplete();
	}
	
	protected ThumbnailLoader(final Context context){
		this.context = context;
		bitmapCache = new BitmapCache(context);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = false;
		// RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory at the cost of
		// alpha.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		listeners = new ArrayList();
	}
	
	protected abstract Bitmap decodeThumbnail(MediaInfo mi);
	
	/**
	 * Cache keys are the id or path itself: two different ones can share a String.hashCode.
	 */
	protected String cacheKey(final String key){
		return key;
	}

    protected String mediaKey(final MediaInfo mi){
        // A positive id wins: id 42 gives key "42", while id 0 or below falls back to the media
        // path.
        return mi==null?null:mi.getMediaId()>0?cacheKey(String.valueOf(mi.getMediaId())):cacheKey(mi.getMediaPath());
    }
	
	public boolean loadThumbnails(final List mediaList){
		cancelLoad();
		loadTask = null;
		loadTask = new ThumbnailLoadTask(this,mediaList);
		return new TaskExecutor().executeTask(loadTask, true, new Void[0]);
	}
	
	public boolean isLoading(){
		// Only RUNNING counts, so a task still PENDING is neither loading nor cancelled by
		// cancelLoad.
		return loadTask!=null&&loadTask.getStatus()== AsyncTask.Status.RUNNING;
	}
	
	public boolean cancelLoad(){
		return loadTask!=null&&isLoading()&&!loadTask.isCancelled()?loadTask.cancel(true):false;
	}
	
	public Bitmap getCachedThumbnail(final MediaInfo mi){
		Bitmap thumbnail = null;
		if(mi==null||bitmapCache==null){
			return null;
		}
		try{
			String key = mediaKey(mi);
			if(key!=null){
				thumbnail = bitmapCache.get(key);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return thumbnail;
	}
	
	public boolean addListener(final CompletionListener listener){
		if(listeners.contains(listener)){
			return false;
		}
		synchronized (this) {
			return listeners.add(listener);
		}
	}
	
	public boolean removeListener(final CompletionListener listener){
		if(!listeners.contains(listener)){
			return false;
		}
		synchronized (this) {
			return listeners.remove(listener);
		}
	}
	
	/**
	 * Called from the task's onPostExecute, so listeners run on the UI thread.
	 */
	protected void notifyListeners(){
		if(listeners!=null&&listeners.size()>0){
			for(Object object:listeners){
				((ThumbnailLoader.CompletionListener)object).onComplete();
			}
		}
	}
}
