/*
 * Holds the context, player and system NotificationManager shared by player notifications, and
 * picks one of three abstract builders by device API level. Subclasses build and post the
 * notification, then keep it in notification so getNotification can return it.
 */
package com.lanreza.vmplayer.api.player.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.lanreza.vmplayer.api.player.PlaybackController;
import com.lanreza.vmplayer.api.util.DeviceUtil;

public abstract class BasePlayerNotification {
    protected Context context;
    protected PlaybackController player;
    protected NotificationManager notificationManager;
    protected Notification notification;

    public BasePlayerNotification(Context context,PlaybackController player) {
        this.context = context;
        this.player = player;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification getNotification() {
        return notification;
    }
    public abstract void showSimple(Object object);
    public abstract void showComplete(Object object);
    public abstract void showBig(Object object);

    /**
     * showBig runs when isBelowApi16 is false. Otherwise isBelowApi11 chooses showSimple when true
     * and showComplete when false.
     */
    public void show(Object object) {
        if(DeviceUtil.isBelowApi16()) {
            if (DeviceUtil.isBelowApi11()) {
                showSimple(object);
            } else {
                showComplete(object);
            }
        } else {
            showBig(object);
        }
    }
    public abstract void cancel();

}
