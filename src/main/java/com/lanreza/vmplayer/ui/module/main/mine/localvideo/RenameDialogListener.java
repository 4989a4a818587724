/*
 * Answers the rename input dialog for the fragment's selectedVideo. The right button renames the
 * video through mediaManager using the typed text and toasts the returned state. Either button
 * clears the selection, and dismissal pops the back stack once.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.seldavo.R;

/**
 * <b>功能描述：</b> 重命名输入框监听<br/>
 */

class RenameDialogListener implements InputDialogFragment.InputListener
{

    final LocalVideoDetailFragment fragment;

    RenameDialogListener(LocalVideoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick(String content)
    {
        fragment.selectedVideo = null;
    }

    @Override
    public void onRightClick(String content)
    {
        // 确认重命名
        int renameState = fragment.mediaManager.renameMedia(fragment.selectedVideo, content);
        // States 1 to 4 each pick a different long toast; any other value shows nothing, and the
        // selection is still cleared after the switch.
        switch (renameState) {
        case 1:
            fragment.showLongToast(R.string.fragment_local_video_rename_dialog_success_tips);
            break;
        case 2:
            fragment.showLongToast(R.string.fragment_local_video_rename_dialog_fail_tips);
            break;
        case 3:
            fragment.showLongToast(R.string.fragment_local_video_rename_dialog_exist_tips);
            break;
        case 4:
            fragment.showLongToast(R.string.fragment_local_video_rename_dialog_null_tips);
            break;
        default:
            break;
        }
        fragment.selectedVideo = null;
    }

    @Override
    public void onDismissed()
    {
        fragment.fragmentManager.popBackStack();
    }

}
