package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.AsyncTask;

/**
 * 播放列表导入任务
 */
class PlaylistImportTask extends AsyncTask<Void, Void, Boolean> {

    // 播放列表导入fragment
    final PlaylistImportFragment fragment;
    
    PlaylistImportTask(PlaylistImportFragment fragment) {
        this.fragment = fragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        // 开始任务
        fragment.progressDialog.show();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.os.AsyncTask#doInBackground(Object [])
     */
    @Override
    protected Boolean doInBackground(Void... params) {
        // 导入音乐
        return fragment.doImport();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(Boolean result) {
        // 后台导入音乐结束
        onImportFinished(result);
    }

    /**
     * 导入完成
     */
    protected void onImportFinished(Boolean result) {
        // The background result is ignored. Selection is cleared, the dialog closed and the screen
        // left whether the import succeeded or failed.
        fragment.clearSelection();
        // 关闭dialog
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        // 退出导入界面
        if (fragment.isAdded()) {
            // isAdded keeps popBackStack() from running for a fragment that is no longer attached when
            // the task ends.
            fragment.fragmentManager.popBackStack();
        }
    }
}
