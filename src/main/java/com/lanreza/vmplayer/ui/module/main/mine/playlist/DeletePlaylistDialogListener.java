/*
 * Handles the delete-confirmation dialog: the right button removes the fragment's selectedPlaylist
 * and shows a success or failure toast. Either button then clears selectedPlaylist so that a later
 * dialog cannot act on a stale selection; dismissal changes nothing.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.seldavo.R;

class DeletePlaylistDialogListener implements ConfirmDialogFragment.ConfirmListener {
    final PlaylistFragment fragment;

    DeletePlaylistDialogListener(PlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightClick() {
        if (fragment.playlistSet.removePlaylist(fragment.selectedPlaylist)) {
            fragment.showLongToast(R.string.fragment_play_list_delete_dialog_success_tips);
        } else {
            fragment.showLongToast(R.string.fragment_play_list_delete_dialog_fail_tips);
        }

        fragment.selectedPlaylist = null;
    }

    @Override
    public void onLeftClick() {
        fragment.selectedPlaylist = null;
    }

    @Override
    public void onDismissed() {

    }
}
