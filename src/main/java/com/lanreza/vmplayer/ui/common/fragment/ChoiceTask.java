/*
 * Runs a ChoiceListFragment's work as an AsyncTask. onTaskStart runs on the UI thread first,
 * doTask runs on a background thread, and onTaskFinished runs on the UI thread afterwards. The
 * Boolean from doTask is not passed on.
 */
package com.lanreza.vmplayer.ui.common.fragment;

import android.os.AsyncTask;

class ChoiceTask extends AsyncTask<Void, Void, Boolean> {
    final ChoiceListFragment owner;

    ChoiceTask(ChoiceListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        owner.onTaskStart();
    }

    protected Boolean runTask(Void... params) {
        return owner.doTask();
    }

    protected void onTaskResult(Boolean result) {
        owner.onTaskFinished();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onTaskResult(result);
    }
}
