/*
 * Sortable list of vault videos. loadItems reads the items from PrivacyVideoScanCache, and getView
 * binds each row. A row's option button sends its position through ItemOptionClickListener to the
 * listener given to the constructor. The second text line shows the size with the modification
 * date when sorting by date, and the size with the file type otherwise.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoScanCache;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.player.video2.VideoThumbnailLoader;
import com.lanreza.vmplayer.api.util.DateFormatter;
import com.lanreza.vmplayer.api.util.FileTitleUtil;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.List;

/**
 * 保险箱界面Adapter
 */
public class PrivateVideoListAdapter extends MediaSortAdapter {
    /**
     * Holds a row's child views between binds; optionButton gets a new click listener on each
     * bind.
     */
    static class PrivateVideoListViewHolder {
        public long videoId;

        public ImageView thumbnail;

        public ImageView newTipsIcon;

        public TextView durationText;

        public TextView nameText;

        public TextView sizeText;

        public ImageButton optionButton;
    }

    /**
     * 构造
     */
    public PrivateVideoListAdapter(Context context, IndexListView listView,
            MediaSortAdapter.OnPositionChangeListener listener, MediaDataSorter sorter) {
        // The listener given here is the one ItemOptionClickListener calls through
        // adapter.listener; when it is null, option taps do nothing.
        super(context, listView, listener, sorter);
    }

    @Override
    protected List loadItems() {
        // Items come straight from the shared vault cache each time the base class loads them.
        return ((PrivacyVideoScanCache) PrivacyVideoDataManager.getInstance(context)
                .getSource()).getItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateVideoListViewHolder holder;

        // A fresh row is inflated and tagged with its holder; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new PrivateVideoListViewHolder();
            convertView = inflater.inflate(R.layout.fragment_private_video_list_item,
                    parent, false);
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
            holder.optionButton = (ImageButton) convertView
                    .findViewById(R.id.ib_option);

            convertView.setTag(holder);
        } else {
            holder = (PrivateVideoListViewHolder) convertView.getTag();
        }

        // 操作按钮
        holder.optionButton
                .setOnClickListener(new ItemOptionClickListener(this, position));

        // The option listener set just above is replaced on every bind, so a recycled row reports
        // its current position and not the one it was inflated for.
        PrivacyVideoInfo info = (PrivacyVideoInfo) items.get(position);
        holder.videoId = info.getId();

        // 使用缓存封面
        Bitmap bitmap = VideoThumbnailLoader.getInstance(context)
                .getCachedThumbnail(info);
        // Only a cached thumbnail is shown; without one, the default cover replaces any image left
        // in a recycled row.
        if (bitmap != null) {
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            // 使用默认封面
            holder.thumbnail.setImageResource(R.drawable.video_default_cover);
        }

        // 视频时长
        holder.durationText.setText("");
        // 视频标题使用显示名称
        holder.nameText.setText(info.getDisplayName());

        // 当前排序类型
        if (sorter.getSortType() == MediaDataSorter.SortType.Date) {
            // Date sort: 1,572,864 bytes shows "1.50 MB   " followed by the modification date in
            // yyyy-MM-dd form.
            holder.sizeText.setText(String.format("%.2f",
                    ((info.getSize()) / 1024.0 / 1024.0))
                    + " MB   "
                    + DateFormatter.formatDate(info.getDateModified(),
                            "yyyy-MM-dd"));
        } else {
            // Every other sort type shows the file type instead; a null result becomes the
            // unknown-format text.
            String type = FileTitleUtil.getTitle(context,
                    info.getMediaPath());
            if (type == null) {
                type = context
                        .getString(R.string.fragment_local_video_unknown_format_tips);
            }
            holder.sizeText.setText(String.format("%.2f",
                    ((info.getSize()) / 1024.0 / 1024.0))
                    + " MB   " + type);
        }

        return convertView;
    }
}
