package com.lanreza.vmplayer.util;

import android.util.Log;

/**
 * Event log. Events go to the Android log only.
 */
public class Analytics {

    private static Analytics instance;

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * params alternate key and value, e.g. logEvent("x_finish", "totalCount", 3).
     */
    public void logEvent(String event, Object... params) {
        StringBuilder text = new StringBuilder(String.valueOf(event));
        if (params != null) {
            for (int i = 0; i < params.length; i += 2) {
                text.append(i == 0 ? " " : ", ").append(params[i]);
                if (i + 1 < params.length) {
                    text.append('=').append(params[i + 1]);
                }
            }
        }
        Log.d("Analytics", text.toString());
    }
}
