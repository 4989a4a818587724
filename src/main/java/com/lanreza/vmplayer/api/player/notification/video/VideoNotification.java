/*
 * Builds and posts the video-playback notification in the same three layouts as the music version,
 * but each view shows the video name and a position / duration line instead of an artist. Content
 * taps open VideoPlayerActivity, and buttons broadcast VIDEO actions. Every build posts under id
 * 1001, so a music notification under 1000 and a video one can be shown side by side without
 * replacing each other. The play button and time text reflect the player at build time; a new show
 * call is what refreshes them.
 */
package com.lanreza.vmplayer.api.player.notification.video;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.UCMobile.Apollo.util.StringUtils;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.notification.BasePlayerNotification;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.ui.module.main.mine.videoplayer.VideoPlayerActivity;
import com.seldavo.R;

public class VideoNotification extends BasePlayerNotification {
    /**
     * Casts and delegates. An argument that is not a VideoInfo throws ClassCastException, and null
     * reaches the bind methods, which then skip all binding.
     */
    @Override
    public void showSimple(Object object) {
        buildSimpleNotification((VideoInfo) object);
    }

    @Override
    public void showComplete(Object object) {
        buildCompleteNotification((VideoInfo)object);
    }

    @Override
    public void showBig(Object object) {
        buildBigNotification((VideoInfo)object);
    }

    /**
     * Requires a VideoPlayer, whose position, duration and state the bind methods read through the
     * inherited player field.
     */
    public VideoNotification(Context context,VideoPlayer player) {
        super(context,player);
    }

    public void buildSimpleNotification(VideoInfo video) {
        Intent notificationIntent = new Intent(context, VideoPlayerActivity.class);
        // Request code 1001 and the VideoPlayerActivity target differ from the music notification,
        // so the two content PendingIntents do not match and cannot overwrite each other.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1001,notificationIntent
                ,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.icon_notification_small).
                setContentTitle(context.getResources().getString(R.string.app_name)).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setOngoing(true).setAutoCancel(true);
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.video_player_small_simple_style_notification);

        bindSimpleViews(video,rv);

        Notification wikNotification =builder.build();
        // Overwriting flags drops what the builder set, auto-cancel included, leaving only ongoing
        // and high priority; defaults become lights only.
        wikNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
        wikNotification.defaults = Notification.DEFAULT_LIGHTS;
        wikNotification.contentView = rv;
        // Id 1001 is shared by all three video styles, so rebuilding replaces the posted
        // notification in place and cancel removes it.
        notificationManager.notify(1001, wikNotification);
        // Stored for getNotification; cancel does not clear it.
        notification = wikNotification;
    }

    /**
     * Binds art, name and a time line but no click handlers. A null cached thumbnail falls back to
     * the default album drawable, which is shared with the music layouts.
     */
    protected void bindSimpleViews(VideoInfo video, RemoteViews rv) {
        if (video != null) {
            Bitmap icon = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(video);
            if (icon != null) {
                rv.setImageViewBitmap(R.id.iv_album_img, icon);
            } else {
                rv.setImageViewResource(R.id.iv_album_img,R.drawable.local_music_album_default);
            }
            rv.setTextViewText(R.id.tv_video_name,video.getDisplayName());
            // generateTime formats the current position and the total duration, and the two are
            // joined with " / ". The text is a snapshot and does not advance until the
            // notification is rebuilt.
            rv.setTextViewText(R.id.tv_description,StringUtils.generateTime(player.getPosition())
                + " / "+StringUtils.generateTime(player.getDuration()));
        }
    }

    public void buildCompleteNotification(VideoInfo video) {
        Intent notificationIntent = new Intent(context, VideoPlayerActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1001,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.icon_notification_small).
                setContentTitle(context.getResources().getString(R.string.app_name)).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setOngoing(true).setAutoCancel(true);
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.video_player_small_complete_style_notification);
        bindCompleteViews(video,rv);

        Notification wikNotification =builder.build();
        wikNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
        wikNotification.defaults = Notification.DEFAULT_LIGHTS;
        wikNotification.contentView = rv;
        notificationManager.notify(1001, wikNotification);
        notification = wikNotification;
    }

    protected void bindCompleteViews(VideoInfo video, RemoteViews rv) {
        if (video != null) {
            Bitmap icon = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(video);
            if (icon != null) {
                rv.setImageViewBitmap(R.id.iv_album_img, icon);
            } else {
                rv.setImageViewResource(R.id.iv_album_img,R.drawable.local_music_album_default);
            }
            rv.setTextViewText(R.id.tv_video_name,video.getDisplayName());
            rv.setTextViewText(R.id.tv_description,StringUtils.generateTime(player.getPosition())
                    + " / "+StringUtils.generateTime(player.getDuration()));
            Intent playIntent = new Intent();
            // Same mapping as for music but with VIDEO actions. Play shows the pause icon and
            // sends REQUEST_VIDEO_PAUSE; Pause sends REQUEST_VIDEO_RESUME and Stop sends
            // REQUEST_VIDEO_PLAY, both with the play icon.
            switch (player.getPlayerState()) {
                case Stop:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_VIDEO_PLAY");
                    break;
                case Pause:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_VIDEO_RESUME");
                    break;
                case Play:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_pause);
                    playIntent.setAction("com.seldavo.action.REQUEST_VIDEO_PAUSE");
                    break;
            }
            // Broadcast request codes 0, 2 and 3 match the music ones, but the actions differ, so
            // the PendingIntents stay separate. FLAG_UPDATE_CURRENT updates an existing match in
            // place.
            PendingIntent playPIntent = PendingIntent.getBroadcast(context, 0, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_play, playPIntent);

            // No previous button in this layout; next and stop use fixed actions.
            Intent nextIntent = new Intent();
            nextIntent.setAction("com.seldavo.action.REQUEST_VIDEO_PLAY_NEXT");
            PendingIntent forwardPIntent = PendingIntent.getBroadcast(context, 2, nextIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_forward, forwardPIntent);

            Intent closeIntent = new Intent();
            closeIntent.setAction("com.seldavo.action.REQUEST_VIDEO_STOP");
            PendingIntent closePIntent = PendingIntent.getBroadcast(context, 3, closeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.tv_close, closePIntent);
        }
    }

    /**
     * The expanded view uses the big layout and the collapsed view a separately bound complete
     * layout, both posted in the same notification.
     */
    public void buildBigNotification(VideoInfo video) {
        Intent notificationIntent = new Intent(context, VideoPlayerActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                setSmallIcon(R.drawable.icon_notification_small).
                setContentTitle(context.getResources().getString(R.string.app_name)).
                setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).setOngoing(true).setAutoCancel(true);
        RemoteViews rv = new RemoteViews(context.getPackageName(),R.layout.video_player_big_style_notification);
        bindBigViews(video,rv);

        Notification wikNotification =builder.build();
        wikNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_HIGH_PRIORITY;
        wikNotification.defaults = Notification.DEFAULT_LIGHTS;
        wikNotification.bigContentView = rv;
        // Each RemoteViews carries its own bindings, so the collapsed view is bound again with
        // bindCompleteViews. This gives it the same play, next and stop actions and the same time
        // text as the expanded view.
        RemoteViews srv = new RemoteViews(context.getPackageName(),R.layout.video_player_small_complete_style_notification);
        bindCompleteViews(video,srv);

        wikNotification.contentView = srv;
        notificationManager.notify(1001, wikNotification);
        notification = wikNotification;
    }

    /**
     * Like bindCompleteViews, with an added previous button on iv_backward.
     */
    protected void bindBigViews(VideoInfo video,RemoteViews rv) {
        if (video != null) {
            Bitmap icon = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(video);
            if (icon != null) {
                rv.setImageViewBitmap(R.id.iv_album_img, icon);
            } else {
                rv.setImageViewResource(R.id.iv_album_img,R.drawable.local_music_album_default);
            }
            rv.setTextViewText(R.id.tv_video_name,video.getDisplayName());
            rv.setTextViewText(R.id.tv_description,StringUtils.generateTime(player.getPosition())
                    + " / "+StringUtils.generateTime(player.getDuration()));

            Intent playIntent = new Intent();
            switch (player.getPlayerState()) {
                case Stop:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_VIDEO_PLAY");
                    break;
                case Pause:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_play);
                    playIntent.setAction("com.seldavo.action.REQUEST_VIDEO_RESUME");
                    break;
                case Play:
                    rv.setImageViewResource(R.id.iv_play, R.drawable.music_player_notification_pause);
                    playIntent.setAction("com.seldavo.action.REQUEST_VIDEO_PAUSE");
                    break;
            }
            PendingIntent playPIntent = PendingIntent.getBroadcast(context, 0, playIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_play, playPIntent);

            Intent preIntent = new Intent();
            preIntent.setAction("com.seldavo.action.REQUEST_VIDEO_PLAY_PREVIOUS");
            // Request code 1 is reserved for previous, the only button missing from the complete
            // layout.
            PendingIntent backPIntent = PendingIntent.getBroadcast(context, 1,preIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_backward, backPIntent);

            Intent nextIntent = new Intent();
            nextIntent.setAction("com.seldavo.action.REQUEST_VIDEO_PLAY_NEXT");
            PendingIntent forwardPIntent = PendingIntent.getBroadcast(context, 2, nextIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.iv_forward, forwardPIntent);

            Intent closeIntent = new Intent();
            closeIntent.setAction("com.seldavo.action.REQUEST_VIDEO_STOP");
            PendingIntent closePIntent = PendingIntent.getBroadcast(context,3,closeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.tv_close, closePIntent);
        }
    }

    @Override
    public void cancel() {
        // Removes only the video notification, id 1001; a music notification under 1000 stays.
        notificationManager.cancel(1001);
    }
}
