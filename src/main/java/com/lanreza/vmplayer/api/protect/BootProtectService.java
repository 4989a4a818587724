/*
 * Starts itself in the foreground and exchanges integer flags with ProtectService through explicit
 * in-package start intents. Flag 0 starts the foreground notification and passes 0 on.
 * ProtectService then answers with 1, which stops the foreground state here. Flag 2, which
 * ProtectService sends when its task is removed or it is destroyed, starts the notification again
 * and passes 3. The answer 4 then stops it here. Both services post the notification with the same
 * id, Integer.MAX_VALUE.
 */
package com.lanreza.vmplayer.api.protect;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.seldavo.R;

/**
 * 灰度保活（前台通知）
 */

public class BootProtectService extends Service {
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
            // The id matches the one ProtectService uses. stopForeground(true) here therefore
            // removes the notification posted under that shared id.
            startForeground(Integer.MAX_VALUE, notification);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * Starts the com.seldavo.ProtectService action inside this package, passing the flag under
     * ProtectServiceFlag.
     */
    private boolean notifyPeerService(int protectFlag) {
        try {
            Intent it = new Intent();
            it.setAction("com.seldavo.ProtectService");
            it.setPackage(getPackageName());
            // The key name must match the one ProtectService reads in its own onStartCommand.
            it.putExtra("ProtectServiceFlag", protectFlag);
            startService(it);

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or missing extras skips all flag handling and falls back to the base
        // return value.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        if (intent.getExtras() == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // getInt returns 0 when the key is absent. Extras without the key therefore act as flag 0
        // and start the exchange. Flag 3 and any other value are ignored.
        int protectFlag = intent.getExtras().getInt("BootProtectServiceFlag");
        switch (protectFlag) {
            case 0:
                // 开启前台通知
                startForegroundNotification();
                notifyPeerService(0);
                break;
            case 1:
                // 关闭前台通知
                stopForeground(true);
                break;
            case 2:// app被杀时，重新开启进程
                // 开启前台通知
                startForegroundNotification();
                notifyPeerService(3);
                break;
            case 4:// 关闭前台通知
                stopForeground(true);
                break;
        }


        return super.onStartCommand(intent, flags, startId);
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
    public void onDestroy() {
        super.onDestroy();
    }
}
