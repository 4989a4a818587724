/*
 * Reads the saved music playlist set on a background thread. On the UI thread it then hands the
 * set to the manager through setPlaylistSet, which prunes missing tracks, saves and notifies.
 */
package com.lanreza.vmplayer.api.data.musicplaylist;

import android.os.AsyncTask;

import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.model.MusicPlaylistSet;
import com.lanreza.vmplayer.api.util.CacheFileStore;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

class MusicPlaylistSetTask extends AsyncTask<Void, Void, MusicPlaylistSet>
{
	/**
	 * The loader that created this task; its config supplies the context and the manager.
	 */
	final MusicPlaylistSetLoader loader;
	
	MusicPlaylistSetTask(MusicPlaylistSetLoader musicPlaylistSetLoader ) {
        loader = musicPlaylistSetLoader;
    }

	@Override
	protected void onPreExecute() {
}

	@Override
	protected MusicPlaylistSet doInBackground(Void... params) {
        return loadPlaylistSet(params);
    }

	@Override
	protected void onPostExecute(MusicPlaylistSet result) {
        deliverResult(result);
    }
	
	protected MusicPlaylistSet loadPlaylistSet(Void... params) {
	// Stays null if the read returns null or throws, which is the case the finally block tests
	// for.
	MusicPlaylistSet fileStore = null;
	try {
		fileStore = (MusicPlaylistSet)CacheFileStore.read(loader.config.getContext(), "MusicPlaylist.db");
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
	// a missing or unreadable file yields a set holding one default playlist
	if (fileStore == null) {
		fileStore = new MusicPlaylistSet();
		List list = new ArrayList();
        MusicPlaylist musicPlaylist = new MusicPlaylist();
		musicPlaylist.setName(loader.context.getString(R.string.fragment_play_list_default_list_name));
        list.add(musicPlaylist);
        fileStore.setMusicPlaylistList(list);
		}
		// Because the return sits in finally, the method yields a set even when the read throws
		// something other than an Exception.
		return fileStore;
		}
	}

	protected void deliverResult(final MusicPlaylistSet musicPlaylistSet) {
		// Runs from onPostExecute, so the manager is updated on the main thread.
		final MusicPlaylistSetManager dataSource = (MusicPlaylistSetManager) loader.config.getSource();
		dataSource.setPlaylistSet(musicPlaylistSet);
	}
}
