package com.lanreza.vmplayer.api.data.cache.music.playing;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.util.CacheFileStore;

/**
 * Reads the saved music playing list off the main thread and hands it to the provider once done.
 */
class MusicPlayingListTask extends AsyncTask<Void, Void, MusicPlayingList> {

    final MusicPlayingListLoader loader;

    MusicPlayingListTask(MusicPlayingListLoader musicPlayingListLoader) {
        loader = musicPlayingListLoader;
    }

    /**
     * A missing or unreadable file gives an empty list.
     */
    @Override
    protected MusicPlayingList doInBackground(Void... params) {
        try {
            MusicPlayingList fileStore = (MusicPlayingList) CacheFileStore.read(loader.context,
                    "MusicPlayingList.db");
            if (fileStore != null)
                return fileStore;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MusicPlayingList();
    }

    /**
     * Runs on the main thread; the listeners are told so that the views show the restored list.
     * A list started while the file was read (a song opened from another app) is kept.
     */
    @Override
    protected void onPostExecute(MusicPlayingList musicPlayingList) {
        PlaylistDataProvider provider = (PlaylistDataProvider) loader.config.getSource();
        if (provider.getPlayingList() == null) {
            provider.setPlayingList(musicPlayingList);
        }
        loader.config.getSubject().notifyChanged();
    }
}
