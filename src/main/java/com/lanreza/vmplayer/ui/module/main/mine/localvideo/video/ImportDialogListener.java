/*
 * Finishes moving the selected video into private storage once the password check passes, shows a
 * toast built from two strings, then pops the parent level; cancelling only pops.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import com.lanreza.vmplayer.ui.module.main.mine.privatevideo.PrivateVideoVerifyFragment;
import com.seldavo.R;

class ImportDialogListener implements PrivateVideoVerifyFragment.VerifyCallback {

    final LocalVideoFragment fragment;

    ImportDialogListener(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVerified() {
        // If importVideo or a string lookup throws, the exception is printed and swallowed, so no
        // toast shows and nothing is popped.
        try {
            if (fragment.privateVideoManager.importVideo(fragment.selectedVideo)) {
                fragment.showToast(fragment.getResources().getString(R.string.fragment_private_video_import_success_tips_start) +
                        " " +
                        fragment.getResources().getString(R.string.fragment_private_video_import_success_tips_end));
            } else {
                // The failure text reuses the success message's opening string and swaps only its
                // ending.
                fragment.showToast(fragment.getResources().getString(R.string.fragment_private_video_import_success_tips_start) +
                        " " + fragment.getResources().getString(R.string.fragment_private_video_import_fail_tips));
            }
            fragment.getParentFragment().getFragmentManager().popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled() {
        fragment.getParentFragment().getFragmentManager().popBackStack();
    }
}
