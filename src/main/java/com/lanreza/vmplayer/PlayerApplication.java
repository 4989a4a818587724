package com.lanreza.vmplayer;

import android.app.Application;

import com.lanreza.vmplayer.util.RunTime;

/**
 * The application object. RunTime is initialised here, because the sticky services and the
 * player engines read it before any activity runs.
 */
public class PlayerApplication extends Application {

    private static PlayerApplication instance;

    public static PlayerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RunTime.init(this);
    }
}
