/*
 * Answers the delete confirmation dialog that LocalVideoDetailFragment opens for its
 * selectedVideo. The right button deletes that video through the fragment's mediaManager and
 * toasts the outcome. Either button clears the selection, and dismissal pops the fragment
 * manager's back stack once.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.seldavo.R;

/**
 * <b>功能描述：</b> 删除确认框监听<br/>
 */

class DeleteDialogListener implements ConfirmDialogFragment.ConfirmListener
{

    final LocalVideoDetailFragment fragment;

    DeleteDialogListener(LocalVideoDetailFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLeftClick()
    {
        // Cancelling clears selectedVideo without deleting anything, so a later onChoice does
        // nothing until a new option click selects a video again.
        fragment.selectedVideo = null;
    }

    @Override
    public void onRightClick()
    {
        // 确认删除
        boolean deleteResult = fragment.mediaManager.deleteMedia(fragment.selectedVideo);
        // A false result from deleteMedia shows the failure toast instead; the selection is
        // cleared in both cases.
        if (deleteResult) {
            fragment.showLongToast(R.string.fragment_local_video_delete_dialog_success_tips);
        } else {
            fragment.showLongToast(R.string.fragment_local_video_delete_dialog_fail_tips);
        }
        fragment.selectedVideo = null;
    }

    @Override
    public void onDismissed()
    {
        fragment.fragmentManager.popBackStack();
    }

}
