/*
 * Acts on the rename dialog for the selected video. The right button renames it with the typed
 * text and shows a toast chosen by the result code, either button clears selectedVideo, and
 * dismissal pops the parent fragment's back stack.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.seldavo.R;

class RenameDialogListener implements InputDialogFragment.InputListener {

    final LocalVideoFragment fragment;

    RenameDialogListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(String input) {
        fragment.selectedVideo = null;
    }

    @Override
    public void onRightClick(String input) {
        // Codes 1 to 4 pick the success, fail, exist and null tips strings; any other code shows
        // no toast but still clears the selection.
        switch (fragment.mediaManager.renameMedia(fragment.selectedVideo, input)) {
            case 1: {
                fragment.showLongToast(R.string.fragment_local_video_rename_dialog_success_tips);
                break;
            }
            case 2: {
                fragment.showLongToast(R.string.fragment_local_video_rename_dialog_fail_tips);
                break;
            }
            case 3: {
                fragment.showLongToast(R.string.fragment_local_video_rename_dialog_exist_tips);
                break;
            }
            case 4: {
                fragment.showLongToast(R.string.fragment_local_video_rename_dialog_null_tips);
                break;
            }
            default:
                break;
        }
        fragment.selectedVideo = null; // 恢复到menu之前
    }

    @Override
    public void onDismissed() {
        fragment.getParentFragment().getFragmentManager().popBackStack();
    }
}
