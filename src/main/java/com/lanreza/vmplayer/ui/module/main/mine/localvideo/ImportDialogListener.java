/*
 * Handles the result of the private-video verify page that LocalVideoDetailFragment opens. After
 * verification it imports the fragment's selectedVideo through importManager, shows a short toast
 * and pops the back stack; on cancel it only pops. Unlike the rename and delete listeners, it does
 * not clear selectedVideo.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import com.lanreza.vmplayer.ui.module.main.mine.privatevideo.PrivateVideoVerifyFragment;
import com.seldavo.R;

class ImportDialogListener implements PrivateVideoVerifyFragment.VerifyCallback {

    final LocalVideoDetailFragment fragment;

    ImportDialogListener(LocalVideoDetailFragment localVideoDetailFragment) {
        fragment = localVideoDetailFragment;
    }

    @Override
    public void onVerified() {
        try
        {
            if (fragment.importManager.importVideo(fragment.selectedVideo))
            {
                // Success and failure share the same leading string, joined to the ending by one
                // space; only the second part differs.
                fragment.showToast(fragment.getResources().getString(R.string.fragment_private_video_import_success_tips_start)+ " "
                            +fragment.getResources().getString(R.string.fragment_private_video_import_success_tips_end));
            }
            else
            {
                fragment.showToast(fragment.getResources().getString(R.string.fragment_private_video_import_success_tips_start)+ " "
                            +fragment.getResources().getString(R.string.fragment_private_video_import_fail_tips));
            }
            // Reached only when importVideo returns. If it throws, the failure toast shows and the
            // verify page stays open.
            fragment.fragmentManager.popBackStack();
        }
        catch (Exception e)
        {
            // An exception from importVideo or from a resource lookup ends up here and gets the
            // same failure text as a false result.
            e.printStackTrace();
            fragment.showToast(fragment.getResources().getString(R.string.fragment_private_video_import_success_tips_start)+ " "
                        +fragment.getResources().getString(R.string.fragment_private_video_import_fail_tips));
        }
    }

    @Override
    public void onCancelled() {
        // Cancelling pops the back stack once and leaves the selection untouched.
        fragment.fragmentManager.popBackStack();
    }

}
