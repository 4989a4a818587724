/*
 * Handles the buttons of PlaylistDetailFragment's delete-confirmation dialog. It reads and writes
 * the fragment's package-visible selectedSong, playlist and playlistManager fields. Both buttons
 * clear selectedSong when they finish.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.seldavo.R;

class DialogActionListener implements ConfirmDialogFragment.ConfirmListener {

    final PlaylistDetailFragment fragment;

    DialogActionListener(PlaylistDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        // Cancel leaves the playlist untouched and only forgets the selected song.
        fragment.selectedSong = null;
    }

    @Override
    public void onRightClick() {
        // The boolean that removeMusic returns picks the success toast or the failure toast.
        if (fragment.playlistManager.removeMusic(fragment.playlist, fragment.selectedSong)) {
            fragment.showLongToast(R.string.fragment_play_list_music_delete_dialog_success_tips);
        } else {
            fragment.showLongToast(R.string.fragment_play_list_music_delete_dialog_fail_tips);
        }
        fragment.selectedSong = null;
    }

    @Override
    public void onDismissed() {

    }
}
