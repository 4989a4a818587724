/*
 * Receives the playlist picked in the chooser and adds the fragment's currentMusic to it through
 * playlistManager, reporting the result with a toast.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.seldavo.R;

class PlaylistPickListener implements PlaylistChooserFragment.ChooserListener {
    final LocalMusicDetailFragment fragment;

    PlaylistPickListener(LocalMusicDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPlaylistChosen(MusicPlaylist playlist) {
        // A null playlist ends the call without calling playlistManager or showing a toast.
        if (playlist == null) {
            return;
        }

        // addMusic's code picks the toast: 1, 2 and 3 map to the success, fail and exist tips. For
        // example, a return of 3 shows the exist tip, and any other value shows nothing.
        int result = fragment.playlistManager.addMusic(playlist, fragment.currentMusic);
        switch (result) {
            case 1:
                fragment.showLongToast(R.string.fragment_local_music_menu_add_to_playlist_success_tips);
                break;
            case 2:
                fragment.showLongToast(R.string.fragment_local_music_menu_add_to_playlist_fail_tips);
                break;
            case 3:
                fragment.showLongToast(R.string.fragment_local_music_menu_add_to_playlist_exist_tips);
                break;
            default:
                break;
        }
    }
}
