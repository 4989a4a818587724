/*
 * Backs the video tab of the search page with the videos that match the key passed to search.
 * search keeps the key and calls the base clear(). onClearData adds the VideoSearcher results to
 * items when the key is not empty. getView fills each recycled row with a thumbnail, the
 * highlighted name, the size and the duration.
 */
package com.lanreza.vmplayer.ui.module.main.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.UCMobile.Apollo.util.StringUtils;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.search.VideoSearcher;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.TextHighlighter;
import com.lanreza.vmplayer.ui.common.adapter.DataListAdapter;
import com.seldavo.R;

/**
 * Videos whose name contains the search key, with the key highlighted.
 */
class SearchVideoAdapter extends DataListAdapter {

	private String key = "";

	SearchVideoAdapter(Context context) {
		super(context);
	}

	/**
	 * An empty key lists nothing.
	 */
	void search(String key) {
		// Set before clear() so that onClearData and later getView calls use the new key.
		this.key = key;
		clear();
	}

	@Override
	protected void onClearData() {
		if (key.length() > 0) {
			items.addAll(new VideoSearcher(context).search(key));
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when none is recycled, and the ViewHolder tag avoids repeating
		// the findViewById calls.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.fragment_search_video_list_item, parent, false);
			holder.thumbnailView = (ImageView) view.findViewById(R.id.iv_video_img);
			holder.nameText = (TextView) view.findViewById(R.id.tv_video_name);
			holder.sizeText = (TextView) view.findViewById(R.id.tv_video_size);
			holder.durationText = (TextView) view.findViewById(R.id.tv_video_duration);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		VideoInfo item = (VideoInfo) items.get(position);
		// Only a cached thumbnail is used, with the default cover as fallback.
		Bitmap bitmap = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(item);
		if (bitmap != null) {
			holder.thumbnailView.setImageBitmap(bitmap);
		} else {
			holder.thumbnailView.setImageResource(R.drawable.video_default_cover);
		}
		// The name is highlighted with the key from the last search. The size below is divided as
		// a double, so 1,572,864 bytes gives 1.50 MB rather than a truncated whole number.
		TextHighlighter.highlightText(context, item.getDisplayName(), key,
				R.color.search_highlight_text_color, holder.nameText, false);
		// Size in MB with two decimals, as in the local video list.
		holder.sizeText.setText(String.format("%.2f", (double) item.getSize() / 1024 / 1024) + " MB");
		holder.durationText.setText(StringUtils.generateTime(item.getDuration()));

		return view;
	}

	/**
	 * Child views of one row, kept as the row's tag so that a recycled row is rebound without new
	 * lookups.
	 */
	static class ViewHolder {
		public ImageView thumbnailView;
		public TextView nameText;
		public TextView sizeText;
		public TextView durationText;
	}
}
