/*
 * Supplies rows for the local video list. Items come from the external media source's scan cache,
 * and each row shows a cached thumbnail or a default cover, the name, the size in megabytes, and
 * either the modified date or the file extension depending on the sort. Clearing the list also
 * sends a refresh broadcast for receivers elsewhere. Rows reuse views through a tagged holder, and
 * each bind attaches an option listener that reports the row position back through the shared
 * position listener.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.DateFormatter;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.List;

public class LocalVideoAdapter extends MediaSortAdapter {

	public LocalVideoAdapter(Context context, IndexListView listView, OnPositionChangeListener listener, MediaDataSorter sorter) {
		super(context, listView, listener, sorter);
	}

	@Override
	public void clear() {
		super.clear();
		// 本地视频数量变化，需要更新标题中的数量
		sendRefreshBroadcast();
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List loadItems() {
		// Looks up the scan cache on every load rather than holding it, casting the source of the
		// shared external media singleton.
		VideoScanCache mediaManager = (VideoScanCache) ExternalMediaSource.getInstance(context).getSource();
		return mediaManager.getItems();
	}
	
    private void sendRefreshBroadcast()	{
    	// A failure to send the broadcast is printed and ignored, so clear() still completes.
    	try	{
        	Intent intent = new Intent();
        	intent.setAction("com.seldavo.action.REFRESH_VIDEO_TAB_COUNT");
        	context.sendBroadcast(intent);
        } catch (Exception e)	{
        	e.printStackTrace();
        }
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_local_video_video_list_item, parent, false);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.iv_video_img);
			holder.newTipView = (ImageView) convertView.findViewById(R.id.iv_new_tips);
			holder.durationText = (TextView) convertView.findViewById(R.id.tv_video_duration);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_video_name);
			holder.sizeText = (TextView) convertView.findViewById(R.id.tv_video_size);
			holder.optionButton = (ImageButton) convertView.findViewById(R.id.ib_option);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, not only when the view is created, because a recycled view may now
		// show a different position.
		holder.optionButton.setOnClickListener(new ItemOptionClickListener(this, position));
		VideoInfo item = (VideoInfo) items.get(position);
		holder.videoId = item.getId();

		Bitmap bitmap = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(item);
		if (bitmap != null) {
			holder.thumbnailView.setImageBitmap(bitmap);
		} else {
			holder.thumbnailView.setImageResource(R.drawable.video_default_cover);
		}
		holder.durationText.setText("");
		holder.nameText.setText(item.getDisplayName());

		if (sorter.getSortType() == MediaDataSorter.SortType.Date) {
			// Bytes are divided by 1024 twice and printed with two decimals in the default locale,
			// so 5242880 bytes gives "5.00 MB   " followed by the date in yyyy-MM-dd.
			holder.sizeText.setText(String.format("%.2f", (double) item.getSize() / 1024 / 1024) + " MB   "
					+ DateFormatter.formatDate(item.getDateModified(), "yyyy-MM-dd"));
		} else {
			String extName = FileUtil.getExtensionName(item.getData());
			// A path without an extension shows the unknown-format text instead.
			if (extName == null) {
				extName = context.getString(R.string.fragment_local_video_unknown_format_tips);
			}
			holder.sizeText.setText(String.format("%.2f", (double) item.getSize() / 1024 / 1024) + " MB   " + extName);
		}
		holder.newTipView.setVisibility(item.isNewMedia() ? View.VISIBLE : View.GONE);

		return convertView;
	}

	/**
	 * Caches the row's child views in the row's tag, so rebinding skips the findViewById lookups.
	 */
	static class ViewHolder {
		public long videoId;
		public ImageView thumbnailView;
		public ImageView newTipView;
		public TextView durationText;
		public TextView nameText;
		public TextView sizeText;
		public ImageButton optionButton;
	}
}
