/*
 * Takes the playlist picked in the chooser and adds the owning fragment's checked songs to it,
 * reading the owner's adapter and playlistStore fields directly. The result code becomes a toast
 * and an analytics event, and afterwards the owner's back stack is popped.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

class AddToPlaylistListener implements PlaylistChooserFragment.ChooserListener {
    final LocalMusicChoiceFragment owner;

    AddToPlaylistListener(LocalMusicChoiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPlaylistChosen(MusicPlaylist playlist) {
        // Every guard must pass or nothing happens, not even the back-stack pop.
        if (playlist != null && this.owner.adapter != null && this.owner.playlistStore != null && this.owner.adapter.getCheckedItems() != null) {
            try {
                Analytics.getInstance().logEvent("mine_music_choice_add_to_playlist");
                // Only codes 1 and 2 give feedback; any other code passes silently, and an
                // exception shows the failure toast.
                switch (this.owner.playlistStore.addMusicList(playlist, this.owner.adapter.getCheckedItems())) {
                    case 1:
                        this.owner.showLongToast(R.string.fragment_playlist_import_music_import_success_tips);
                        Analytics.getInstance().logEvent("mine_music_choice_add_to_playlist_success");
                        break;
                    case 2:
                        this.owner.showLongToast(R.string.fragment_playlist_import_music_import_fail_tips);
                        Analytics.getInstance().logEvent("mine_music_choice_add_to_playlist_fail");
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.owner.showLongToast(R.string.fragment_playlist_import_music_import_fail_tips);
            }

            // Runs after success, failure or a caught exception alike, closing the choice screen.
            this.owner.fragmentManager.popBackStack();
        }
    }
}
