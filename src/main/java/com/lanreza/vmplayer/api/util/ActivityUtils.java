/*
 * Checks whether an activity is the top activity of the front task, using only the single most
 * recent running task that ActivityManager reports.
 */
package com.lanreza.vmplayer.api.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityUtils {

    /**
     * True when activity is the top activity of the front task.
     */
    public static boolean isTopActivity(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // Only class names are compared, so any instance of the same activity class on top counts
        // as well.
        return top != null && top.getClassName().equals(activity.getClass().getName());
    }
}
