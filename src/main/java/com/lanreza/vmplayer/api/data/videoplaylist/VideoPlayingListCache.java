/*
 * Single shared cache for the video playing list, which wires a store, a loader and a source
 * together, with itself passed to each as their config.
 */
package com.lanreza.vmplayer.api.data.videoplaylist;

import android.content.Context;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListCache;

//Data loader and storer of video playing list
public class VideoPlayingListCache extends PlayingListCache {

    private static VideoPlayingListCache instance;

    /**
     * Created on the first call; later calls return that instance and ignore the context they
     * pass.
     */
    public static VideoPlayingListCache getInstance(Context context) {
        if (instance == null)
            instance = new VideoPlayingListCache(context);
        return instance;
    }

    private VideoPlayingListCache(Context context) {
        super(context);
        subject = new VideoPlayingListStore(this);
        loader = new VideoPlayingListLoader(this);
        source = new VideoInfoSerializer(this);
    }
}
