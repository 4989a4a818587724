/*
 * Supplies the rows of the local video list. setVideoList replaces the adapter's items with the
 * given list, sorts them by display name without regard to case (the adapter is its own
 * Comparator), rebuilds the section titles and rebinds the IndexListView index. getView draws each
 * VideoInfo into a recycled row whose views are held in a ViewHolder, and wires the row's option
 * button to an ItemOptionClickListener for that position. Thumbnails are read only from the
 * provider's cache, so a row shows the default cover until its thumbnail has been cached.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <b>功能描述：</b> 本地视频列表Adapter<br/>
 */

public class LocalVideoAdapter extends MediaSortAdapter implements Comparator {

    /**
     * 
     * 本地视频列表ViewHolder
     */
    static class ViewHolder {
        public long videoId;

        public ImageView thumbImage;

        public ImageView newTipsImage;

        public TextView durationText;

        public TextView nameText;

        public TextView sizeText;

        public ImageButton optionButton;
    }

    @Override
    public int compare(Object first, Object second) {
        // Collections.sort in setVideoList uses this method; each item is cast to VideoInfo, so
        // the list must hold only VideoInfo objects or a ClassCastException follows.
        return compareVideos((VideoInfo) first, (VideoInfo) second);
    }

    public LocalVideoAdapter(Context context, IndexListView indexListView, MediaSortAdapter.OnPositionChangeListener listener) {
        super(context, indexListView, listener, null);
    }

    @Override
    protected List loadItems() {
        return null;
    }

    /**
     * 功能描述：设置媒体信息列表<br/>
     * 
     * 加入到UI显示之前进行数据初步整理及无效数据的删除
     * 
     * @param medias
     *            媒体信息列表
     */
    public void setVideoList(List medias) {
        // Both collections are emptied first, and the index rebind and notifyDataSetChanged below
        // run even for a null argument, so null shows an empty list rather than the old rows.
        items.clear();
        sectionPositions.clear();

        if (medias != null)
        {

            // This call gets the caller's own list, not a copy, before its items are copied in.
            removeMissingFiles(medias);

            items.addAll(medias); // 数据
            Collections.sort(items, this); // 排序
            // Section titles are built after the sort, so they follow the sorted order.
            buildSectionTitles(); // 构建section
        }
        // 更新IndexListView
        indexListView.bindSectionIndexer(this);
        // 更新列表数据
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_local_video_video_list_item, parent, false);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.iv_video_img);
            holder.newTipsImage = (ImageView) convertView.findViewById(R.id.iv_new_tips);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_video_duration);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_video_name);
            // setSelected(true) is what lets a TextView scroll as a marquee, if its layout sets
            // marquee ellipsizing.
            holder.nameText.setSelected(true);
            holder.sizeText = (TextView) convertView.findViewById(R.id.tv_video_size);
            holder.sizeText.setSelected(true);
            holder.optionButton = (ImageButton) convertView.findViewById(R.id.ib_option);

            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder in the tag set above, so findViewById
            // runs only once per row.
            holder = (ViewHolder) convertView.getTag();
        }

        // 添加Listener
        holder.optionButton.setOnClickListener(new ItemOptionClickListener(this, position));

        // 更新数据UI
        VideoInfo videoInfo = (VideoInfo) items.get(position);

        holder.videoId = videoInfo.getId();

        // Only the cached bitmap is read here; on a miss the default cover is set, so a recycled
        // row never keeps another video's thumbnail.
        Bitmap thumbnail = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(videoInfo);
        if (thumbnail == null) {
            holder.thumbImage.setImageResource(R.drawable.video_default_cover);
        } else {
            holder.thumbImage.setImageBitmap(thumbnail);
        }
        // The duration text is blanked on every bind, so a recycled row shows no stale value.
        holder.durationText.setText("");
        holder.nameText.setText(videoInfo.getDisplayName());
        String typeName = FileUtil.getExtensionName(videoInfo.getData());
        typeName = typeName == null ? context.getString(R.string.fragment_local_video_unknown_format_tips) : typeName;
        // Converts bytes to megabytes with two decimals in the default locale: 1572864 bytes gives
        // 1572864 / 1024 / 1024 = 1.5, shown as "1.50 MB   " followed by the extension or the
        // unknown-format text.
        holder.sizeText.setText(String.format("%.2f", videoInfo.getSize() / 1024.0 / 1024.0) + " MB   " + typeName);

        // Recycled rows need the visibility set both ways, hence VISIBLE or GONE on every bind.
        holder.newTipsImage.setVisibility(videoInfo.isNewMedia() ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * 功能描述：比较函数，判断两个视频的优先级，实现Comparator接口<br/>
     * 
     * 比较视频名称，使用升序排列
     * 
     * @param video1 比较的对象1
     * @param video2 比较的对象2
     * @return 结果，左边小于右边（优先级高）返回负值，左边大于右边（优先级低）返回正值，左边等于右边返回0
     */
    public int compareVideos(VideoInfo video1, VideoInfo video2) {
        // 两个条目都有效则进行比较
        if (video1 != null && video2 != null) {
            try {
                if (video1.getDisplayName() == null || video2.getDisplayName() == null) {
                    // A missing name sorts first; two missing names are equal.
                    return Boolean.compare(video2.getDisplayName() == null, video1.getDisplayName() == null);
                }
                // Upper-casing makes the order ignore case: "apple" and "Banana" become "APPLE"
                // and "BANANA", so apple sorts first.
                String name1 = video1.getDisplayName().toUpperCase();
                String name2 = video2.getDisplayName().toUpperCase();
                return name1.compareTo(name2); // 升序
            } catch (Exception e) {
                e.printStackTrace();
                return -1; // 数据异常，认为左边优先级较高
            }
        } else {
            // 任一条目无效则返回-1
            return -1;
        }
    }

    @Override
    public void clear() {

    }

}
