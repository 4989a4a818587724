/*
 * Handles the rename input dialog: the right button renames the fragment's selectedPlaylist to the
 * entered text through playlistSet and shows a long toast for the result code. Codes outside 1 to
 * 3 show no toast. Both buttons clear selectedPlaylist afterwards, while dismissal leaves it set.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.seldavo.R;

class RenamePlaylistDialogListener implements InputDialogFragment.InputListener {
    final PlaylistFragment fragment;

    RenamePlaylistDialogListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(String text) {
        fragment.selectedPlaylist = null;
    }

    @Override
    public void onRightClick(String text) {
        // 1: renamed, 2: failed, 3: already exists
        switch (fragment.playlistSet.renamePlaylist(fragment.selectedPlaylist, text)) {
            case 1:
                fragment.showLongToast(R.string.fragment_play_list_rename_dialog_success_tips);
                break;
            case 2:
                fragment.showLongToast(R.string.fragment_play_list_rename_dialog_fail_tips);
                break;
            case 3:
                fragment.showLongToast(R.string.fragment_play_list_rename_dialog_exist_tips);
                break;
            default:
                break;
        }

        // The selection is cleared after every result, including failure, so a retry needs a new
        // long press.
        fragment.selectedPlaylist = null;
    }

    @Override
    public void onDismissed() {

    }
}
