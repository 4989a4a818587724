/*
 * Handles the rename input dialog for the fragment's currentMusic. onRightClick renames it through
 * fileManager with the typed text and shows a toast for the result. Either button clears
 * currentMusic afterwards, and dismissal pops the fragment's back stack.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.seldavo.R;

class RenameDialogCallback implements InputDialogFragment.InputListener {
    final LocalMusicDetailFragment fragment;

    RenameDialogCallback(LocalMusicDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(String text) {
        fragment.currentMusic = null;
    }

    @Override
    public void onRightClick(String text) {
        // renameMedia's codes 1, 2, 3 and 4 select the success, fail, exist and null tip strings,
        // and any other code shows no toast.
        int result = fragment.fileManager.renameMedia(fragment.currentMusic, text);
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
        }
        fragment.currentMusic = null;
    }

    @Override
    public void onDismissed() {
        fragment.fragmentManager.popBackStack();
    }
}
