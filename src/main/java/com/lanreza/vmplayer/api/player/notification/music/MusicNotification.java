/*
 * Builds and posts the music-playback notification in three layouts. The simple one shows album
 * art, title and artist; the complete one adds play/pause, next and stop buttons; the big one's
 * expanded view also adds previous. Each build method creates a MainActivity content intent,
 * inflates its RemoteViews, fills them through the matching bind method, then posts under id 1000
 * and keeps the result in the inherited notification field. Button clicks go out as broadcasts
 * whose action depends on the player's state at build time, so the notification must be rebuilt
 * for the button to follow state changes.
 */
package com.lanreza.vmplayer.api.player.notification.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.player.notification.BasePlayerNotification;
import com.lanreza.vmplayer.ui.module.main.MainActivity;
import com.seldavo.R;

public class MusicNotification extends BasePlayerNotification {

    /**
     * Each show method only casts and delegates. A non-MusicInfo argument throws
     * ClassCastException here, while null passes the cast and the bind step then leaves the
     * layout's own contents in place.
     */
    @Override
    public void showSimple(Object object) {
        buildSimpleNotification((MusicInfo)object);
    }

    @Override
    public void showComplete(Object object) {
        buildCompleteNotification((MusicInfo) object);
    }

    @Override
    public void showBig(Object object) {
        buildBigNotification((MusicInfo) object);
    }

    /**
     * Requires a MusicPlayer, which the bind methods query through the inherited player field for
     * the play/pause state.
     */
    public MusicNotification(Context context,MusicPlayer player) {
        super(context,player);
    }

    public void buildSimpleNotification(MusicInfo music) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Tapping the notification body opens MainActivity. Request code 1000 with
        // FLAG_UPDATE_CURRENT keeps one matching PendingIntent that each rebuild updates instead
        // of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1000,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        // The builder's title is the app name, but the custom contentView set below is what the
        // collapsed notification shows.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.icon_notification_small).
                setContentTitle(context.getResources().getString(R.string.app_name)).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setOngoing(true).setAutoCancel(true);
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.music_player_small_simple_style_notification);
        bindSimpleViews(music,rv);

        Notification wikNotification =builder.build();
        // Assigning flags replaces every flag the builder set, including auto-cancel from
        // setAutoCancel, so the posted notification carries only ongoing and high priority;
        // defaults likewise become lights only.
        wikNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
        wikNotification.defaults = Notification.DEFAULT_LIGHTS;
        wikNotification.contentView = rv;
        // Every music layout posts under id 1000, so a new build of any style replaces the
        // previous one in place and cancel removes it by the same id.
        notificationManager.notify(1000, wikNotification);
        // Kept so getNotification can return the last posted notification.
        notification = wikNotification;
    }

    /**
     * Fills only art and text; the simple layout gets no click handlers. When the thumbnail cache
     * returns null, the default album drawable is shown instead.
     */
    protected void bindSimpleViews(MusicInfo music,RemoteViews rv) {
        if (music != null) {
            Bitmap icon = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(music);
            if (icon != null) {
                rv.setImageViewBitmap(R.id.iv_album_img, icon);
            } else {
                rv.setImageViewResource(R.id.iv_album_img,R.drawable.local_music_album_default);
            }
            rv.setTextViewText(R.id.tv_music_name,music.getDisplayName());
            rv.setTextViewText(R.id.tv_singer_name,music.getArtist());
        }

    }

    public void buildCompleteNotification(MusicInfo music) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1000,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.icon_notification_small).
                setContentTitle(context.getResources().getString(R.string.app_name)).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setOngoing(true).setAutoCancel(true);
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.music_player_small_complete_style_notification);
        bindCompleteViews(music,rv);

        Notification wikNotification =builder.build();
        wikNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
        wikNotification.defaults = Notification.DEFAULT_LIGHTS;
        wikNotification.contentView = rv;
        notificationManager.notify(1000, wikNotification);
        notification = wikNotification;
    }

    protected void bindCompleteViews(MusicInfo music,RemoteViews rv) {
        if (music != null) {
            Bitmap icon = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(music);
            if (icon != null) {
                rv.setImageViewBitmap(R.id.iv_album_img, icon);
            } else {
                rv.setImageViewResource(R.id.iv_album_img,R.drawable.local_music_album_default);
            }
            rv.setTextViewText(R.id.tv_music_name,music.getDisplayName());
            rv.setTextViewText(R.id.tv_singer_name,music.getArtist());

            Intent playIntent = new Intent();
            // The button shows the action a tap will perform. In Play it shows the pause icon and
            // sends REQUEST_MUSIC_PAUSE. Stop and Pause both show the play icon but send PLAY or
            // RESUME respectively, so the receiver can either start anew or continue.
            switch (player.getPlayerState()) {
                case Stop:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_MUSIC_PLAY");
                    break;
                case Pause:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_MUSIC_RESUME");
                    break;
                case Play:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_pause);
                    playIntent.setAction("com.seldavo.action.REQUEST_MUSIC_PAUSE");
                    break;
            }
            // Request codes 0, 2 and 3 here, plus 1 for previous in the big layout, give each
            // button its own code. FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent
            // instead of adding one.
            PendingIntent playPIntent = PendingIntent.getBroadcast(context, 0, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_play, playPIntent);

            // The complete layout has no previous button; next and stop are wired with fixed
            // actions that do not depend on player state.
            Intent nextIntent = new Intent();
            nextIntent.setAction("com.seldavo.action.REQUEST_MUSIC_PLAY_NEXT");
            PendingIntent forwardPIntent = PendingIntent.getBroadcast(context, 2, nextIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_forward, forwardPIntent);

            Intent closeIntent = new Intent();
            closeIntent.setAction("com.seldavo.action.REQUEST_MUSIC_STOP");
            PendingIntent closePIntent = PendingIntent.getBroadcast(context,3,closeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.tv_close , closePIntent);
        }
    }

    /**
     * Builds both views: the big layout becomes bigContentView for the expanded notification and
     * the complete layout becomes contentView for the collapsed one.
     */
    public void buildBigNotification(MusicInfo music) {
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1000,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.icon_notification_small).
                setContentTitle(context.getResources().getString(R.string.app_name)).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setOngoing(true).setAutoCancel(true);
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.music_player_big_style_notification);
        bindBigViews(music, rv);

        Notification wikNotification =builder.build();
        wikNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
        wikNotification.defaults = Notification.DEFAULT_LIGHTS;
        wikNotification.bigContentView = rv;
        // A second RemoteViews is needed because each one holds its own layout and click bindings.
        // Binding it with bindCompleteViews gives the collapsed view the same play, next and stop
        // actions as the expanded one.
        RemoteViews srv = new RemoteViews(context.getPackageName(),R.layout.music_player_small_complete_style_notification);
        bindCompleteViews(music, srv);

        wikNotification.contentView = srv;
        notificationManager.notify(1000, wikNotification);
        notification = wikNotification;
    }

    /**
     * Same binding as bindCompleteViews plus a previous button on iv_backward. Both read player
     * state at call time, so the two views built together show the same play/pause state.
     */
    protected void bindBigViews(MusicInfo music,RemoteViews rv) {
        if (music != null) {
            Bitmap icon = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(music);
            if (icon != null) {
                rv.setImageViewBitmap(R.id.iv_album_img, icon);
            } else {
                rv.setImageViewResource(R.id.iv_album_img, R.drawable.local_music_album_default);
            }
            rv.setTextViewText(R.id.tv_music_name, music.getDisplayName());
            rv.setTextViewText(R.id.tv_singer_name, music.getArtist());

            Intent playIntent = new Intent();
            switch (player.getPlayerState()) {
                case Stop:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_MUSIC_PLAY");
                    break;
                case Pause:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_MUSIC_RESUME");
                    break;
                case Play:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_pause);
                    playIntent.setAction("com.seldavo.action.REQUEST_MUSIC_PAUSE");
                    break;
            }
            PendingIntent playPIntent = PendingIntent.getBroadcast(context, 0, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_play, playPIntent);

            // Request code 1 is used only here, for previous, alongside 0, 2 and 3 for play, next
            // and stop.
            Intent preIntent = new Intent();
            preIntent.setAction("com.seldavo.action.REQUEST_MUSIC_PLAY_PREVIOUS");
            PendingIntent backPIntent = PendingIntent.getBroadcast(context, 1, preIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_backward, backPIntent);

            Intent nextIntent = new Intent();
            nextIntent.setAction("com.seldavo.action.REQUEST_MUSIC_PLAY_NEXT");
            PendingIntent forwardPIntent = PendingIntent.getBroadcast(context, 2, nextIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_forward, forwardPIntent);

            Intent closeIntent = new Intent();
            closeIntent.setAction("com.seldavo.action.REQUEST_MUSIC_STOP");
            PendingIntent closePIntent = PendingIntent.getBroadcast(context,3,closeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.tv_close , closePIntent);

        }
    }

    @Override
    public void cancel() {
        // Removes the notification posted under id 1000 by any of the build methods; the stored
        // notification field is left as it was.
        notificationManager.cancel(1000);
    }
}
