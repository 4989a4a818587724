/*
 * Process-wide sleep timer with all state in static fields, guarded by the shared daemon Timer.
 * start records the end time and schedules a warning task and an exit task, and stop cancels them.
 * Each step is announced by an app broadcast. An AutoExitAppReceiver registered on an activity
 * turns the warning broadcast into a tips dialog and the exit broadcast into finish(). start must
 * run before any task or stop can broadcast, because sendBroadcast depends on appContext being
 * set.
 */
package com.lanreza.vmplayer.api.protect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.api.util.ActivityUtils;
import com.seldavo.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 程序定时结束
 */

public class AutoExitAppSleepTimer {
    // 定时器的状态信息
    private static boolean active = false;
    /**
     * Requested length in milliseconds, or -1 while idle.
     */
    private static long timerDuration = -1;
    /**
     * Wall-clock end in epoch milliseconds, or -1 while idle, so callers can compute the time
     * left.
     */
    private static long endTime = -1;
    // 任务计时器
    private static Timer timer = new Timer(true);
    // 在线程中使用上下文参数
    private static Context appContext = null;

    // 预结束提示任务
    private static PreExitTask preExitTask = null;

    // 程序结束任务
    private static ExitTask exitTask = null;

    public static boolean isActive() {
        return active;
    }

    public static long getEndTime() {
        return endTime;
    }

    // 重置相关的状态参数
    private static void reset() {
        // Only clears the flags and times. Scheduled tasks stay queued, and their own active check
        // stops them from broadcasting.
        active = false;
        timerDuration = -1;
        endTime = -1;
    }

    // 发送指定动作的广播
    private static void sendBroadcast(String action) {
        Intent it = new Intent();
        it.setAction(action);
        appContext.sendBroadcast(it);
    }

    // 启动计时器
    public static void start(Context context, long count) {
        // 有效性检查（总时长在1分钟到3小时之间）
        if (context == null || timer == null || count < 60 * 1000 || count > 3 * 60 * 60 * 1000 || active) {
            // The accepted range is 60 000 to 10 800 000 ms. A call made while a timer is already
            // active is ignored, not restarted.
            return;
        }
        try {
            // The tasks lock nothing, so this block only serialises start against stop.
            synchronized (timer) {
                appContext = context;
                active = true;
                timerDuration = count;
                // For example, now = 1 000 000 and count = 60 000 gives endTime = 1 060 000.
                endTime = new Date().getTime() + timerDuration;
                // Leftover task objects are cancelled so that a previous run cannot fire into this
                // one.
                if (preExitTask != null) {
                    preExitTask.cancel();
                    preExitTask = null;
                }
                if (exitTask != null) {
                    exitTask.cancel();
                    exitTask = null;
                }
                // 设置“预结束”任务，提前10s发送提示信息
                preExitTask = new PreExitTask();
                // The warning fires 10 s before the end, for example 50 000 ms after start when
                // count is 60 000. The 1-minute minimum keeps this delay positive.
                timer.schedule(preExitTask, timerDuration - 10 * 1000);
                // 设置“结束”任务
                exitTask = new ExitTask();
                timer.schedule(exitTask, timerDuration);

                // 发送一个开始计时的广播，通知UI刷新
                sendBroadcast("com.seldavo.action.SLEEP_TIMER_START");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If scheduling throws, for example on a cancelled Timer, the state is rolled back so
            // isActive reports false.
            reset();
        }
    }

    // 停止计时器
    public static void stop() {
        if (!active) {
            return;
        }
        try {
            synchronized (timer) {
                // Clearing active first means a task already running sees the flag and skips its
                // broadcast.
                reset();
                if (preExitTask != null) {
                    preExitTask.cancel();
                    preExitTask = null;
                }
                if (exitTask != null) {
                    exitTask.cancel();
                    exitTask = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
        // 发送一个结束计时的广播，通知UI复原
        sendBroadcast("com.seldavo.action.SLEEP_TIMER_STOP");
    }

    // 注册弹出提示窗的广播监听器
    public static AutoExitAppReceiver registerReceiver(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.seldavo.action.SLEEP_TIMER_PRE_AUTO_EXIT_APP");
            filter.addAction("com.seldavo.action.SLEEP_TIMER_AUTO_EXIT_APP");
            AutoExitAppReceiver receiver = new AutoExitAppReceiver(activity);
            // The caller owns the returned receiver and has to unregister it from the same
            // activity. null means registration failed.
            activity.registerReceiver(receiver, filter);
            return receiver;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 弹出定时器提示窗
    public static void showTipsDialog(Context context) {
        try {
            View content = View.inflate(context, R.layout.dialog_sleep_timer_tips, null);
            TextView cancelTimerBtn = (TextView) content.findViewById(R.id.tv_left);
            TextView dismissBtn = (TextView) content.findViewById(R.id.tv_right);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setCancelable(true);
            AlertDialog dialog = dialogBuilder.create();

            // The left button stops the whole timer and closes the dialog. The right button only
            // closes the dialog.
            cancelTimerBtn.setOnClickListener(new CancelTimerListener(dialog));
            dismissBtn.setOnClickListener(new DismissDialogListener(dialog));
            dialog.setView(content, 0, 0, 0, 0);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 接收“预结束”和“结束”广播
    public static class AutoExitAppReceiver extends BroadcastReceiver {
        // 应用程序UI上下文
        private Activity activity;

        public AutoExitAppReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction is not null-checked. Only the two filtered actions reach this code.
            if (activity == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals("com.seldavo.action.SLEEP_TIMER_PRE_AUTO_EXIT_APP")) {
                // The dialog is shown only while this activity is on top, so a background activity
                // never pops it.
                if (ActivityUtils.isTopActivity(activity)) {
                    showTipsDialog(activity);
                }
            } else if (action.equals("com.seldavo.action.SLEEP_TIMER_AUTO_EXIT_APP")) {
                activity.finish();
            }
        }
    }


    // 结束提示任务
    private static class PreExitTask extends TimerTask {
        @Override
        public void run() {
            try {
                // stop may have cleared active between scheduling and firing, and then nothing is
                // sent.
                if (!active) {
                    return;
                }
                // 发送一个预结束的广播，通知UI提示
                sendBroadcast("com.seldavo.action.SLEEP_TIMER_PRE_AUTO_EXIT_APP");
            } catch (Exception e) {
                e.printStackTrace();
                reset();
            }
        }
    }

    // 结束任务
    private static class ExitTask extends TimerTask {
        @Override
        public void run() {
            try {
                if (!active) {
                    return;
                }
                // 发送一个结束的广播
                sendBroadcast("com.seldavo.action.SLEEP_TIMER_AUTO_EXIT_APP");
                // Resetting after the broadcast lets start be called again for a new countdown.
                reset();
            } catch (Exception e) {
                e.printStackTrace();
                reset();
            }
        }
    }


}
