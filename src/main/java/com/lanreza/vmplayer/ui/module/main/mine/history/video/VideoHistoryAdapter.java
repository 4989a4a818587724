/*
 * Binds the video play-history list: getHistorySet reads the set from the video history DAO given
 * as VideoHistoryDaoProvider's source, and getView fills each row, reusing recycled rows through a
 * ViewHolder stored in the view's tag. A row shows the cached cover or a default cover, the media
 * display name and a play status line. Its remove button reports the row position to the inherited
 * delete listener.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.UCMobile.Apollo.util.StringUtils;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistorySet;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.ui.module.main.mine.history.PlayHistoryAdapter;
import com.seldavo.R;

public class VideoHistoryAdapter extends PlayHistoryAdapter {
    public VideoHistoryAdapter(Context context,
                               HistoryDeleteListener listener) {
        super(context, listener);
    }

    @Override
    protected MediaPlayHistorySet getHistorySet() {
        // The cast requires the provider's source to be a VideoHistoryDao.
        VideoHistoryDao playHistoryDao = (VideoHistoryDao) VideoHistoryDaoProvider.getInstance(context).getSource();
        return playHistoryDao.getHistorySet();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(
                    R.layout.fragment_play_history_video_list_item, parent, false);

            holder.coverImage = (ImageView) view.findViewById(R.id.iv_video_img);
            holder.durationText = (TextView) view.findViewById(R.id.tv_video_duration);
            holder.videoName = (TextView) view.findViewById(R.id.tv_video_name);
            holder.dateText = (TextView) view.findViewById(R.id.tv_video_date);
            holder.removeButton = (ImageView) view.findViewById(R.id.iv_remove_history);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is rebound on every call so that a recycled row deletes its current
        // position, not the one it was first built for.
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, position));

        MediaPlayHistory history = (MediaPlayHistory) getItemAt(position);
        Bitmap thumbnail = VideoThumbnailProvider.getInstance(context)
                .getCachedThumbnail(history.getMediaInfo());
        // Falling back to the default cover keeps a recycled row from showing the previous entry's
        // thumbnail.
        if (thumbnail != null) {
            holder.coverImage.setImageBitmap(thumbnail);
        } else {
            holder.coverImage.setImageResource(R.drawable.video_default_cover);
        }
        holder.videoName.setText(history.getMediaInfo().getMediaDisplayName());
        // A finished entry shows only the finish tip; otherwise the unfinished tip and the playTo
        // position formatted by StringUtils.generateTime are joined with one space by the %s %s
        // pattern.
        if (history.isPlayFinish()) {
            holder.dateText.setText(context.getString(R.string.fragment_play_history_play_finish_tips));
        } else {
            String lastPlayStatus = String.format("%s %s", context.getString(R.string.fragment_play_history_play_un_finish_tips),
                    StringUtils.generateTime(history.getPlayTo()));
            holder.dateText.setText(lastPlayStatus);
        }

        return view;
    }

    static class ViewHolder {
        public ImageView coverImage;
        public TextView durationText;
        public TextView videoName;
        public TextView dateText;
        public ImageView removeButton;
    }
}
