/*
 * Process-wide singleton that holds the last activity passed to register.
 */
package com.lanreza.vmplayer.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the main activity that registered last.
 */
public class AppManager {

    private static AppManager instance;

    /**
     * Weak, so holding it does not keep a destroyed activity from being garbage collected.
     */
    private WeakReference<Activity> activity;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void register(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }
}
