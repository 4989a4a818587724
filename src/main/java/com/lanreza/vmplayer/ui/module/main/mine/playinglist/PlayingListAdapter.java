/*
 * Supplies the rows of the playing-list screen. It copies the current playing list from the
 * playing-list cache into its own list and binds each entry as "name - artist" with a remove
 * button. The row highlight comes from the ListView's checked item, which the fragment sets to the
 * playing index. Remove taps are handed to the OnItemRemoveListener with the row position.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playinglist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.cache.music.playing.PlaylistDataProvider;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.PlayingList;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class PlayingListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List items;
	private PlayingList playingList;
	private ListView listView;
	OnItemRemoveListener removeListener;

	public PlayingListAdapter(Context context, ListView listView,
			OnItemRemoveListener removeListener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.listView = listView;
		this.removeListener = removeListener;
		this.items = new ArrayList();
		loadPlayingList();
	}

	/**
	 * Rebuilds items from scratch. If there is no playing list, or it has no play list, the
	 * adapter ends up empty and still notifies the view.
	 */
	public void loadPlayingList() {
		this.playingList = null;
		this.items.clear();
		this.playingList = ((PlaylistDataProvider) MusicPlayingListCache
				.getInstance(this.context).getSource())
				.getPlayingList();
		if ((this.playingList != null)
				&& (this.playingList.getPlayList() != null)) {
			this.items.addAll(this.playingList.getPlayList());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = this.inflater.inflate(
					R.layout.fragment_music_playing_list_item, parent, false);
			holder.playMarkView = ((TextView) convertView
					.findViewById(R.id.tv_play_mark));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.tv_music_name));
			holder.removeView = ((ImageView) convertView
					.findViewById(R.id.iv_remove_music));
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// A new click listener is attached on every bind because a recycled row view may now show
		// a different position. Keeping the old listener would report the wrong row.
		holder.removeView
				.setOnClickListener(new RemoveClickListener(this, position));
		MusicInfo info = (MusicInfo) this.items.get(position);
		holder.musicId = info.getId();
		holder.nameView.setText(info.getDisplayName() + " - "
				+ info.getArtist());
		// The checked row gets the highlight mark and text color, and every other row gets the
		// plain style. This way a recycled view never keeps a stale highlight.
		if (this.listView.isItemChecked(position)) {
			holder.playMarkView.setBackgroundColor(Color.parseColor("#39B0F3"));
			holder.nameView.setTextColor(Color.parseColor("#39b0f3"));
		} else {
			holder.playMarkView.setBackgroundColor(Color.parseColor("#00000000"));
			holder.nameView.setTextColor(Color.parseColor("#83939d"));
		}
		return convertView;
	}

	/**
	 * Keeps the row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ItemViewHolder {
		public long musicId;
		public TextView playMarkView;
		public TextView nameView;
		public ImageView removeView;
	}

	public interface OnItemRemoveListener {
		public void onItemRemove(int position);
	}
}
