package com.lanreza.vmplayer.api.util;

import android.os.AsyncTask;

public class TaskExecutor {

    /**
     * Starts task on the thread pool (parallel) or the serial executor, with params passed on as
     * they are. True if the task started.
     */
    public boolean executeTask(AsyncTask task, boolean parallel, Object... params) {
        try {
            task.executeOnExecutor(parallel ? AsyncTask.THREAD_POOL_EXECUTOR : AsyncTask.SERIAL_EXECUTOR, params);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
