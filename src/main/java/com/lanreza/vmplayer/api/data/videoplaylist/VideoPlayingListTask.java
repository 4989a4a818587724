/*
 * Loads the video playing list from "VideoPlayingList.db" on a background thread, then on the UI
 * thread hands it to the VideoInfoSerializer source through setPlayingList.
 */
package com.lanreza.vmplayer.api.data.videoplaylist;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.util.CacheFileStore;

class VideoPlayingListTask extends AsyncTask<Void, Void, VideoPlayingList> {

    final VideoPlayingListLoader loader;

    VideoPlayingListTask(VideoPlayingListLoader videoPlayingListLoader) {
        loader = videoPlayingListLoader;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected VideoPlayingList doInBackground(Void... params) {
        return loadPlaylist(params);
    }

    @Override
    protected void onPostExecute(VideoPlayingList result) {
        deliverResult(result);
    }

    protected VideoPlayingList loadPlaylist(Void... params) {
        try {
            VideoPlayingList fileStore = (VideoPlayingList)CacheFileStore.read(loader.config.getContext(), "VideoPlayingList.db");
            // A null read is replaced by an empty list, so every path through this method delivers
            // a non-null list.
            if (fileStore != null)
                return fileStore;
            else
                return new VideoPlayingList();
        } catch (Exception e) {
            e.printStackTrace();
            return new VideoPlayingList();
        } catch (Throwable t) {
            // any other failure also falls back to an empty list
            return new VideoPlayingList();
        }
    }

    protected void deliverResult(final VideoPlayingList videoPlayingList) {
        // Relies on the config's source being the VideoInfoSerializer that VideoPlayingListCache
        // sets; any other source type would throw ClassCastException.
        final VideoInfoSerializer videoInfoSerializer = (VideoInfoSerializer)loader.config.getSource();
        videoInfoSerializer.setPlayingList(videoPlayingList);
    }
}
