/*
 * Backs the music tab of the search page with the songs that match the key SearchFragment passes
 * to search. search keeps the key and calls the base clear(). onClearData adds the MusicSearcher
 * results to items when the key is not empty. getView binds each song through a reused ViewHolder
 * to a cover, a highlighted name and the artist.
 */
package com.lanreza.vmplayer.ui.module.main.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.search.MusicSearcher;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.TextHighlighter;
import com.lanreza.vmplayer.ui.common.adapter.DataListAdapter;
import com.seldavo.R;

/**
 * Songs whose name contains the search key, with the key highlighted.
 */
class SearchMusicAdapter extends DataListAdapter {

	private String key = "";

	SearchMusicAdapter(Context context) {
		super(context);
	}

	/**
	 * An empty key lists nothing.
	 */
	void search(String key) {
		// Stored before clear() so that onClearData and every later getView read the new key.
		this.key = key;
		clear();
	}

	@Override
	protected void onClearData() {
		// A blank key (the fragment trims the text) skips the search, so nothing is added to
		// items.
		if (key.length() > 0) {
			items.addAll(new MusicSearcher(context).search(key));
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no row to recycle, so one is inflated and its child views are
		// kept in its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.fragment_search_music_list_item, parent, false);
			holder.albumImage = (ImageView) view.findViewById(R.id.iv_album_img);
			holder.musicName = (TextView) view.findViewById(R.id.tv_music_name);
			holder.singerName = (TextView) view.findViewById(R.id.tv_singer_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		MusicInfo item = (MusicInfo) items.get(position);
		// Only a cached cover is used, with the default album art as fallback.
		Bitmap thumbnail = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(item);
		if (thumbnail != null) {
			holder.albumImage.setImageBitmap(thumbnail);
		} else {
			holder.albumImage.setImageResource(R.drawable.local_music_album_default);
		}
		TextHighlighter.highlightText(context, item.getDisplayName(), key,
				R.color.search_highlight_text_color, holder.musicName, false);
		holder.singerName.setText(item.getArtist());

		return view;
	}

	static class ViewHolder {
		public ImageView albumImage;
		public TextView musicName;
		public TextView singerName;
	}
}
