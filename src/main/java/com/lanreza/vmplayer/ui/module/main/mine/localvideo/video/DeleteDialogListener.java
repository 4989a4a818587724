/*
 * Handles the delete confirmation for the video whose menu was opened: the right button deletes it
 * and reports the outcome by toast, either button clears the selection, and dismissal closes the
 * level above.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.seldavo.R;

class DeleteDialogListener implements ConfirmDialogFragment.ConfirmListener {

    final LocalVideoFragment fragment;

    DeleteDialogListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick() {
        fragment.selectedVideo = null; // 恢复到menu之前
    }

    @Override
    public void onRightClick() {
        if (fragment.mediaManager.deleteMedia(fragment.selectedVideo)) {
            fragment.showLongToast(R.string.fragment_local_video_delete_dialog_success_tips);
        } else {
            fragment.showLongToast(R.string.fragment_local_video_delete_dialog_fail_tips);
        }
        fragment.selectedVideo = null; // 恢复到menu之前

    }

    @Override
    public void onDismissed() {
        // Pops from the manager that holds the parent fragment, not from this fragment's child
        // manager.
        fragment.getParentFragment().getFragmentManager().popBackStack();
    }
}
