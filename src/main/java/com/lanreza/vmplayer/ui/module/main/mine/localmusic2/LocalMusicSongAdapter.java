/*
 * Lists local songs one per row: loadItems reads the song list from the MusicDataManager source,
 * and getView binds each MusicInfo to a SongViewHolder, highlighting rows the IndexListView
 * reports as checked. Each option button gets a SongOptionClickListener holding its row position,
 * which reports taps through the adapter's listener. clear empties the base data and then
 * broadcasts so the music tab can refresh its item count.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.List;

/**
 * 媒体库歌曲列表视图的列表适配器
 */
public class LocalMusicSongAdapter extends MediaSortAdapter {

    public LocalMusicSongAdapter(Context context, IndexListView listView, OnPositionChangeListener listener, MediaDataSorter dataSorter) {
        super(context, listView, listener, dataSorter);
    }

    @Override
    public void clear() {
        super.clear();

        // 发广播刷新音乐Tab的条目数量
        sendRefreshBroadcast();
    }


    @Override
    protected List loadItems() {
        MusicDataManager musicDataManager = MusicDataManager.getInstance(context);
        // The source is cast to MusicDataSource, so any other source type throws
        // ClassCastException.
        return ((MusicDataSource)musicDataManager.getSource()).getItems();
    }

    private void sendRefreshBroadcast() {
        // Any exception from building or sending the broadcast is printed and swallowed, so clear
        // still returns normally.
        try {
            Intent intent = new Intent();
            // Receivers only get this broadcast if they register for this exact action string.
            intent.setAction("com.seldavo.action.REFRESH_MUSIC_TAB_COUNT");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	public View getView(int position, View view, ViewGroup parent) {
        SongViewHolder holder;
		if (view == null) {
            // 首次创建列表条目视图，需要绑定数据对象
            holder = new SongViewHolder();
            view = inflater.inflate(R.layout.fragment_local_music_song_list_item, parent, false);

            holder.playMarkView = (TextView) view.findViewById(R.id.tv_play_mark);
            holder.albumArtView = (ImageView) view.findViewById(R.id.iv_album_img);
            holder.titleView = (TextView) view.findViewById(R.id.tv_music_name);
            holder.artistView = (TextView) view.findViewById(R.id.tv_singer_name);
            holder.newTipView = (ImageView) view.findViewById(R.id.iv_new_tips);
            holder.optionButton = (ImageButton) view.findViewById(R.id.ib_option);

            view.setTag(holder);
		} else {
            holder = (SongViewHolder)view.getTag();
		}

        // The listener is set on every bind, not only when the view is created, because a recycled
        // view would otherwise report the position it was first built for.
        holder.optionButton.setOnClickListener(new SongOptionClickListener(this, position));

        // Assumes position is within items and that each item is a MusicInfo; otherwise get or the
        // cast throws.
        MusicInfo item = (MusicInfo) items.get(position);
        holder.mediaId = item.getId();
        holder.titleView.setText(item.getDisplayName());
        holder.artistView.setText(item.getArtist());

        // Both branches set all three colors, so a recycled row that was checked loses its
        // highlight when bound unchecked.
        if (indexListView.isItemChecked(position)) {
            // 选中状态需要蓝色绘制
            holder.playMarkView.setBackgroundColor(Color.parseColor("#39B0F3"));
            holder.titleView.setTextColor(Color.parseColor("#39b0f3"));
            holder.artistView.setTextColor(Color.parseColor("#39b0f3"));
        } else {
            // A fully transparent background hides the play mark on unchecked rows.
            holder.playMarkView.setBackgroundColor(Color.parseColor("#00000000"));
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
            holder.artistView.setTextColor(Color.parseColor("#8e8e93"));
        }

        holder.newTipView.setVisibility(item.isNewMedia() ? View.VISIBLE : View.GONE);

		return view;
	}

    /**
     * 歌曲条目视图对象的持有者
     */
    static class SongViewHolder {
        public TextView playMarkView;	// 正在播放的标识
        public ImageView albumArtView;
        public long mediaId; 	// 当前条目的媒体库ID
        public TextView titleView;	 // 歌曲名
        public TextView artistView; 	// 歌手名
        public ImageView newTipView;
        public ImageButton optionButton;
    }
}
