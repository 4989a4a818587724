/*
 * Handles the rename input dialog for the fragment's selectedMusic. The right button passes the
 * typed text to renameMedia and shows a toast with the result, while the left button only drops
 * the selection. Either button clears selectedMusic, and dismissing the dialog pops the parent
 * fragment's back stack.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.seldavo.R;

class RenameDialogListener implements InputDialogFragment.InputListener {

        final LocalMusicSongFragment fragment;
        
        RenameDialogListener(LocalMusicSongFragment fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onLeftClick(String input) {
            fragment.selectedMusic = null;
        }

        @Override
        public void onRightClick(String input) {
            int result = fragment.fileManager.renameMedia(fragment.selectedMusic, input);
            // Result codes map to toasts: 1 gives success, 2 gives failure, 3 gives the exist
            // message and 4 gives the null_tips message. Any other code shows nothing, and the
            // selection is still cleared afterwards.
            switch (result) {
                case 1:
                    fragment.showLongToast(R.string.fragment_local_music_rename_dialog_success_tips);
                    break;
                case 2:
                    fragment.showLongToast(R.string.fragment_local_music_rename_dialog_fail_tips);
                    break;
                case 3:
                    fragment.showLongToast(R.string.fragment_local_music_rename_dialog_exist_tips);
                    break;
                case 4:
                    fragment.showLongToast(R.string.fragment_local_music_rename_dialog_null_tips);
                    break;
                default:
                    break;
            }
            fragment.selectedMusic = null;
        }

        @Override
        public void onDismissed() {
            fragment.getParentFragment().getFragmentManager().popBackStack();
        }
        
    }
