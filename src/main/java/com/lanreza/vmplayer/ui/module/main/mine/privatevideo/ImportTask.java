/*
 * Runs the import of checked videos off the UI thread: it shows the fragment's progress dialog
 * first, calls importSelected in the background, then calls onImportFinished whether the result is
 * true or false.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.os.AsyncTask;

class ImportTask extends AsyncTask<Void, Void, Boolean> {
    final PrivateVideoImportFragment owner;

    ImportTask(PrivateVideoImportFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected void onPreExecute() {
        this.owner.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return Boolean.valueOf(this.owner.importSelected());
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onFinish(result);
    }

    protected void onFinish(Boolean result) {
        this.owner.onImportFinished();
    }
}
