/*
 * Binds the music play-history list: getHistorySet fetches the set from the music history DAO that
 * MusicHistoryDaoProvider returns as its source, and getView fills one row per history entry,
 * reusing recycled rows through a ViewHolder kept in the view's tag. Each row shows the cached
 * album thumbnail or a default image, the media display name and the formatted play time. Its
 * remove button reports the row position to the inherited delete listener.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistorySet;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.DateFormatter;
import com.lanreza.vmplayer.ui.module.main.mine.history.PlayHistoryAdapter;
import com.seldavo.R;

public class MusicHistoryAdapter extends PlayHistoryAdapter {
    public MusicHistoryAdapter(Context context,
                               HistoryDeleteListener listener) {
        super(context, listener);
    }

    @Override
    protected MediaPlayHistorySet getHistorySet() {
        // The provider's source is cast to MusicHistoryDao, so it must be that type or this throws
        // ClassCastException.
        MusicHistoryDao playHistoryDao = (MusicHistoryDao) MusicHistoryDaoProvider.getInstance(context).getSource();
        return playHistoryDao.getHistorySet();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;


        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(
                    R.layout.fragment_play_history_music_list_item, parent, false);

            holder.playMark = (TextView) view.findViewById(R.id.tv_play_mark);
            holder.albumImage = (ImageView) view.findViewById(R.id.iv_album_img);
            holder.musicName = (TextView) view.findViewById(R.id.tv_music_name);
            holder.singerName = (TextView) view.findViewById(R.id.tv_singer_name);
            holder.removeButton = (ImageView) view.findViewById(R.id.iv_remove_history);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A new listener is attached on every bind, because a recycled row would otherwise delete
        // the position it was first bound to.
        holder.removeButton.setOnClickListener(new RemoveClickListener(this, position));

        MediaPlayHistory history = (MediaPlayHistory) getItemAt(position);
        Bitmap thumbnail = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(history.getMediaInfo());
        // The default drawable is set when no thumbnail is cached, so a recycled row never keeps
        // the previous entry's bitmap.
        if (thumbnail != null) {
            holder.albumImage.setImageBitmap(thumbnail);
        } else {
            holder.albumImage.setImageResource(R.drawable.local_music_album_default);
        }
        holder.musicName.setText(history.getMediaInfo().getMediaDisplayName());
        // The singerName view shows the play time, formatted with the pattern yyyy-MM-dd HH:mm:ss.
        holder.singerName.setText(DateFormatter.formatDate(history.getPlayTime(), "yyyy-MM-dd HH:mm:ss"));

        return view;
    }

    static class ViewHolder {
        public TextView playMark;
        public ImageView albumImage;
        public TextView musicName;
        public TextView singerName;
        public ImageView removeButton;
    }
}
