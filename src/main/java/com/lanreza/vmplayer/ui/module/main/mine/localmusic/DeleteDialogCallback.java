/*
 * Handles the delete confirmation dialog for the fragment's currentMusic. Confirming deletes it
 * through fileManager and shows a toast with the outcome. The other button drops the selection,
 * and dismissal pops the fragment's back stack.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.seldavo.R;

class DeleteDialogCallback implements ConfirmDialogFragment.ConfirmListener {
    final LocalMusicDetailFragment fragment;

    DeleteDialogCallback(LocalMusicDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        fragment.currentMusic = null;
    }

    @Override
    public void onRightClick() {
        // deleteMedia's boolean picks the success or fail toast, and currentMusic is cleared
        // afterwards either way.
        if (fragment.fileManager.deleteMedia(fragment.currentMusic))
            fragment.showLongToast(R.string.fragment_local_music_delete_dialog_success_tips);
        else
            fragment.showLongToast(R.string.fragment_local_music_delete_dialog_fail_tips);

        fragment.currentMusic = null;
    }

    @Override
    public void onDismissed() {
        fragment.fragmentManager.popBackStack();
    }
}
