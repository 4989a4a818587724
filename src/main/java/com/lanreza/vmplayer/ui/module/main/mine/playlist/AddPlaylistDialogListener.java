/*
 * Handles the buttons of the add-playlist input dialog held by PlaylistFragment. The right button
 * creates a playlist from the entered text through the fragment's playlistSet and shows a long
 * toast for the result code. The left button and dismissal do nothing.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.seldavo.R;

class AddPlaylistDialogListener implements InputDialogFragment.InputListener {
    final PlaylistFragment fragment;

    AddPlaylistDialogListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing. The playlist is created in onRightClick below.
     */
    @Override
    public void onLeftClick(String text) {

    }

    @Override
    public void onRightClick(String text) {
        // 1: added, 2: failed, 3: already exists
        switch (fragment.playlistSet.createPlaylist(text)) {
            case 1:
                fragment.showLongToast(R.string.fragment_play_list_add_dialog_success_tips);
                break;
            case 2:
                fragment.showLongToast(R.string.fragment_play_list_add_dialog_fail_tips);
                break;
            case 3:
                fragment.showLongToast(R.string.fragment_play_list_add_dialog_exist_tips);
                break;
            // Codes other than 1 to 3 show no toast.
            default:
                break;
        }
    }

    @Override
    public void onDismissed() {

    }
}
