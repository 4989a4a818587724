/*
 * Foreground service that answers BootProtectService by flag. Flag 0 starts the notification and
 * replies with 1. Flag 3 starts it and replies with 4, and in both cases the peer then stops its
 * own foreground state. When its task is removed or it is destroyed, it starts the notification
 * and sends 2 to BootProtectService, which restarts the exchange through flag 3. Every start
 * returns START_STICKY.
 */
package com.lanreza.vmplayer.api.protect;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.seldavo.R;

public class ProtectService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    private boolean startForegroundNotification() {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setPriority(Notification.PRIORITY_MIN);
            builder.setSmallIcon(R.drawable.icon_notification_small);

            Notification notification = builder.build();
            // Uses the same notification id, Integer.MAX_VALUE, as BootProtectService.
            startForeground(Integer.MAX_VALUE, notification);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Starts the com.seldavo.BootProtectService action inside this package, passing the flag
     * under BootProtectServiceFlag.
     */
    private boolean notifyPeerService(int protectFlag) {
        try {
            Intent it = new Intent();
            it.setAction("com.seldavo.BootProtectService");
            it.setPackage(getPackageName());
            it.putExtra("BootProtectServiceFlag", protectFlag);
            startService(it);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // START_STICKY lets the system recreate the service after killing it. On such a
            // restart the intent can be null, which this branch handles.
            return Service.START_STICKY;// 系统杀掉服务后，尝试自动重启
        }

        if (intent.getExtras() == null) {
            return Service.START_STICKY;
        }

        // A missing key reads as 0, so any extras bundle without it is handled like flag 0.
        int protectFlag = intent.getExtras().getInt("ProtectServiceFlag");
        switch (protectFlag) {
            case 0:
                // 开启前台通知
                startForegroundNotification();
                notifyPeerService(1);
                break;
            case 3:// app意外关闭
                // 开启前台通知
                startForegroundNotification();
                notifyPeerService(4);
                break;
            default:
                break;
        }

        return Service.START_STICKY;// 系统杀掉服务后，尝试自动重启
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the user removes the app's task. The notification is posted first, then the
        // peer is told to begin flag 2 handling.
        startForegroundNotification();
        notifyPeerService(2);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Sends the same flag 2 as onTaskRemoved, so the peer is started again even when this
        // service is being torn down.
        startForegroundNotification();
        notifyPeerService(2);

        super.onDestroy();
    }
}
