/*
 * Handles the buttons of the delete confirmation for the song held in the fragment's
 * selectedMusic. The right button deletes that song through the fragment's fileManager and shows a
 * toast with the outcome, while the left button only drops the selection. Dismissing the dialog
 * pops the parent fragment's back stack.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.seldavo.R;

class DeleteDialogListener implements ConfirmDialogFragment.ConfirmListener {

        final LocalMusicSongFragment fragment;
        
        DeleteDialogListener(LocalMusicSongFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onLeftClick() {
            fragment.selectedMusic = null;
        }

        @Override
        public void onRightClick() {
            // The boolean from deleteMedia picks either the success toast or the failure toast;
            // selectedMusic is cleared in both cases.
            boolean success = fragment.fileManager.deleteMedia(fragment.selectedMusic);
            if (success) {
                fragment.showLongToast(R.string.fragment_local_music_delete_dialog_success_tips);
            } else {
                fragment.showLongToast(R.string.fragment_local_music_delete_dialog_fail_tips);
            }
            fragment.selectedMusic = null;
        }

        @Override
        public void onDismissed() {
            fragment.getParentFragment().getFragmentManager().popBackStack();
        }
        
    }
