/*
 * Adds the fragment's selectedMusic to the playlist the user picks and reports the outcome in a
 * toast; a null playlist does nothing. Unlike the rename and delete listeners, it leaves
 * selectedMusic set.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.seldavo.R;

class PlaylistChooserListener implements PlaylistChooserFragment.ChooserListener {

        final LocalMusicSongFragment fragment;
        
        PlaylistChooserListener(LocalMusicSongFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onPlaylistChosen(MusicPlaylist playlist) {
            if (playlist != null) { 
                int result = fragment.playlistManager.addMusic(playlist, fragment.selectedMusic);
                // The code from addMusic picks the toast: 1 for success, 2 for failure and 3 for
                // already in the playlist. Any other code shows nothing.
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

    }
