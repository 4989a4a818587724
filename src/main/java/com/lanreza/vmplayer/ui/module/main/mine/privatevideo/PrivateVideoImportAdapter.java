/*
 * Binds rows of PrivacyVideoInfo items for a checkable list. getView reuses rows through a holder
 * kept in the view tag, and fills the thumbnail (cached or default), the name, the size in MB with
 * the file type, and a check icon read from the ListView's checked state.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.FileTitleUtil;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.seldavo.R;

/**
 * 保险箱导入Adapter
 */
public class PrivateVideoImportAdapter extends ChoiceListViewAdapter {
    /**
     * Caches a row's child views so recycled rows skip findViewById; videoId records which item
     * the row last showed.
     */
    static class PrivateVideoImportViewHolder {
        public long videoId;

        public ImageView thumbnail;

        public ImageView newTipsIcon;

        public TextView durationText;

        public TextView nameText;

        public TextView sizeText;

        public ImageView checkIcon;
    }

    /**
     * 构造
     */
    public PrivateVideoImportAdapter(Context context, ListView list) {
        super(context, list);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.BaseAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateVideoImportViewHolder holder;

        // A fresh row is inflated and tagged with a new holder; a recycled row must already carry
        // one, or the cast in the else branch fails.
        if (convertView == null) {
            holder = new PrivateVideoImportViewHolder();
            convertView = inflater.inflate(
                    R.layout.fragment_private_video_import_list_item, parent,
                    false);
            holder.thumbnail = (ImageView) convertView
                    .findViewById(R.id.iv_video_img);
            holder.newTipsIcon = (ImageView) convertView
                    .findViewById(R.id.iv_new_tips);
            holder.durationText = (TextView) convertView
                    .findViewById(R.id.tv_video_duration);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_video_name);
            holder.sizeText = (TextView) convertView
                    .findViewById(R.id.tv_video_size);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.iv_option);

            convertView.setTag(holder);
        } else {
            holder = (PrivateVideoImportViewHolder) convertView.getTag();
        }

        // The cast assumes every item in the base class's list is a PrivacyVideoInfo.
        PrivacyVideoInfo info = (PrivacyVideoInfo) items.get(position);
        holder.videoId = info.getId();
        
        // 使用视频播放器的封面
        Bitmap bitmap = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(info);
        // Only an already cached thumbnail is used; the default cover otherwise replaces any image
        // left from the previous video in a recycled row.
        if (bitmap != null) {
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            // 使用默认封面
            holder.thumbnail.setImageResource(R.drawable.video_default_cover);
        }
        
        // The duration is cleared on each bind, so recycled rows show no stale value.
        holder.durationText
                .setText("");

        holder.nameText.setText(info.getDisplayName());

        String type = FileTitleUtil.getTitle(context, info.getMediaPath());
        // FileTitleUtil may give null for a path; the unknown-format text then stands in.
        if (type == null) {
            type = context
                    .getString(R.string.fragment_local_video_unknown_format_tips);
        }
        // Bytes divided by 1024 twice, with two decimals in the default locale: 5,242,880 bytes
        // shows "5.00 MB   " followed by the type.
        holder.sizeText.setText(String.format("%.2f",
                ((info.getSize()) / 1024.0 / 1024.0)) + " MB   " + type);

        // Set on every bind, since a recycled row still shows the check state of the item it held
        // before.
        setCheckIcon(position, holder.checkIcon);

        return convertView;
    }

    /**
     * 设置选中图标
     * 
     * @param position
     * @param view
     */
    public void setCheckIcon(int position, ImageView view) {
        // 判断当前项是否处于选中状态
        if (listView.isItemChecked(position)) {
            // Reads the ListView by the adapter position, so both must index the same rows.
            view.setImageResource(R.drawable.radio_tick_blue_checked);
        } else {
            view.setImageResource(R.drawable.radio_tick_blue_unchecked);
        }
    }
}
