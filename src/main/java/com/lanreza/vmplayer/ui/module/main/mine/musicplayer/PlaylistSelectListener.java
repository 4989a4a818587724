/*
 * Adds the player's current track to the playlist picked in the chooser and reports the result in
 * a long toast. Nothing happens when the chosen playlist or the current track is null. Result 1
 * shows the success text, 2 the failure text and 3 the already-exists text. Any other code shows
 * nothing.
 */
package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.seldavo.R;

class PlaylistSelectListener
  implements PlaylistChooserFragment.ChooserListener
{
  final MusicPlayerFragment fragment;

  PlaylistSelectListener(MusicPlayerFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onPlaylistChosen(MusicPlaylist playlist)
  {
    if (playlist != null)
    {
      MusicInfo musicInfo = (MusicInfo)this.fragment.musicPlayer.getPlayInfo();
      if (musicInfo != null)
      {
        switch (this.fragment.playlistManager.addMusic(playlist, musicInfo))
        {
        case 1:
          this.fragment.showLongToast(R.string.fragment_local_music_menu_add_to_playlist_success_tips);
          break;
        case 2:
          this.fragment.showLongToast(R.string.fragment_local_music_menu_add_to_playlist_fail_tips);
          break;
        case 3:
          this.fragment.showLongToast(R.string.fragment_local_music_menu_add_to_playlist_exist_tips);
          break;
        default:
          break;
        }
      }
    }
  }
}
