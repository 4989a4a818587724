/*
 * Checkable list adapter for the video choice screen. Each row shows one video's cached thumbnail,
 * name, size in megabytes with its file extension, and a new-video marker. A tick shows the
 * ListView's checked state for that row. Rows are recycled through an ImportItemHolder kept in the
 * view tag. Each call resets every view in the holder, so a recycled row shows no leftover data
 * from the video it held before.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.seldavo.R;

/**
 * 视频导入列表适配器(默认选择使用)
 * 
 */
public class VideoImportListAdapter extends ChoiceListViewAdapter {

	public VideoImportListAdapter(Context context, ListView listView) {
		super(context, listView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImportItemHolder holder;
		if (convertView == null) {
			holder = new ImportItemHolder();
			convertView = inflater.inflate(
					R.layout.fragment_private_video_import_list_item, parent,
					false);

			holder.thumbnailView = (ImageView) convertView
					.findViewById(R.id.iv_video_img);
			holder.newTipView = (ImageView) convertView
					.findViewById(R.id.iv_new_tips);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.tv_video_duration);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_video_name);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.tv_video_size);
			holder.optionView = (ImageView) convertView
					.findViewById(R.id.iv_option);

			convertView.setTag(holder);
		} else {
			holder = (ImportItemHolder) convertView.getTag();
		}

		// 绑定数据
		VideoInfo videoInfo = (VideoInfo) items.get(position);
		// Records which video the holder is currently bound to; it is overwritten on every bind.
		holder.videoId = videoInfo.getId();

		// 视频截图
		Bitmap cachedThumb = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(videoInfo);
		// Only an already cached thumbnail is shown. Otherwise the default cover is used, which
		// also replaces a recycled row's old image.
		if (cachedThumb != null) {
			holder.thumbnailView.setImageBitmap(cachedThumb);
		} else {
			holder.thumbnailView
					.setImageResource(R.drawable.video_default_cover);
		}

		// 视频长度
		holder.durationView.setText("");

		// 视频名称
		holder.titleView.setText(videoInfo.getDisplayName());

		// 视频尺寸
		String extName = FileUtil.getExtensionName(videoInfo.getData());
		// When the path yields no extension (null), a localized unknown-format label is used
		// instead.
		if (extName == null) {
			extName = context
					.getString(R.string.fragment_local_video_unknown_format_tips);
		}
		// Bytes are divided by 1024 twice, so 5,242,880 bytes gives "5.00 MB   mp4". String.format
		// uses the default locale, so the decimal separator can be a comma.
		holder.sizeView.setText(String.format("%.2f",
				videoInfo.getSize() / 1024. / 1024.)
				+ " MB   " + extName);

		// 选中状态
		updateCheckIcon(position, holder.optionView);
		// The marker's visibility is set both ways on every bind, so a recycled row never keeps
		// another video's marker.
		holder.newTipView.setVisibility(videoInfo.isNewMedia() ? View.VISIBLE
				: View.GONE);

		return convertView;
	}

	/**
	 * The checked state comes from the ListView, not from this adapter, so the icon matches the
	 * list's current choice state for that position.
	 */
	public void updateCheckIcon(int position, ImageView checkBox) {
		if (listView.isItemChecked(position)) {
			checkBox.setImageResource(R.drawable.radio_tick_blue_checked);
		} else {
			checkBox.setImageResource(R.drawable.radio_tick_blue_unchecked);
		}
	}

	/**
	 * The tag object for one import row, holding the bound video's id and the row's child views.
	 */
	static class ImportItemHolder {
		public long videoId;
		public ImageView thumbnailView;
		public ImageView newTipView;
		public TextView durationView;
		public TextView titleView;
		public TextView sizeView;
		public ImageView optionView;
	}
}
