package com.lanreza.vmplayer.util;

import android.app.Activity;

/**
 * Checks run at launch: the silent update check, unless the "@pau" auto-check switch is off.
 */
public class StartupChecker {

    private final Activity activity;

    public StartupChecker(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        if (RunTime.GetBoolean("@pau", true)) {
            new UpdateChecker(activity).check(false);
        }
    }
}
