/*
 * Builds and binds the list of local videos offered for import into the private area. loadVideos
 * copies the items of the external media scan cache. On API 19 and above it keeps only files that
 * exist, are readable and writable and are not hidden, and it records whether any were dropped. It
 * then sorts the list with the sorter's comparator and notifies the list view. getView binds each
 * row from that list and reuses a ViewHolder kept in the row's tag. The check icon comes from the
 * ListView's checked state, so the ListView owns selection, not this adapter.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.DeviceUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.api.util.HiddenFileUtil;
import com.seldavo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 隐私视频导入适配器
 *
 */
public class PrivateVideoAdapter extends BaseAdapter {

    /**
     * Holds VideoInfo items. loadVideos refills it in place, and the field is never reassigned
     * after the constructor.
     */
    private List videos;

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        /**
         * Overwritten on every bind, so it always names the video the row currently shows.
         */
        public long videoId;
        public ImageView coverView;
        public ImageView newTipsView;
        public TextView durationView;
        public TextView nameView;
        public TextView sizeView;
        public ImageView optionView;
    }

    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    private MediaDataSorter sorter;
    /**
     * Set only on the API 19+ branch of loadVideos. Below API 19 it keeps its previous value,
     * which is false until the first filtering load.
     */
    private boolean filtered;

    public PrivateVideoAdapter(Context context, ListView listView, MediaDataSorter sorter) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listView = listView;
        this.sorter = sorter;
        this.videos = new ArrayList();
        // Loading at construction means getCount is already correct for the first layout pass.
        loadVideos();
    }

    /**
     * 加载视频列表
     */
    public void loadVideos() {
        // Clearing first makes repeated calls replace the list rather than append. If the cache
        // returns null, the list stays empty and observers are still notified.
        videos.clear();
        // The cast requires the source to be a VideoScanCache; any other type throws
        // ClassCastException.
        List allVideos = ((VideoScanCache) ExternalMediaSource.getInstance(context).getSource()).getItems();
        if (allVideos != null) {
            if (DeviceUtil.isBelowApi19()) {
                videos.addAll(allVideos);
            } else {
                // A separate copy is filtered so its size can be compared with the result's size.
                List accessibleVideos = new ArrayList();
                accessibleVideos.addAll(allVideos);
                List filteredVideos = filterAccessible(accessibleVideos);
                if (filteredVideos != null) {
                    videos.addAll(filteredVideos);
                    // Example: 10 scanned videos of which 7 pass the filter gives 7 < 10, so
                    // filtered is true. If all 10 pass, it is false.
                    filtered = filteredVideos.size() < accessibleVideos.size();
                } else {
                    videos.addAll(allVideos);
                    filtered = false;
                }
            }
            if (sorter != null) {
                // A comparator is built on every load, so the sorter's current settings apply.
                Collections.sort(videos, sorter.createComparator());
            }
        }
        // Runs even when nothing was loaded, so an attached list redraws as empty.
        notifyDataSetChanged();
    }

    /**
     * 是否有过滤
     *
     * @return 有过滤时为true
     */
    public boolean hasFiltered() {
        return filtered;
    }

    /**
     * 过滤可访问文件
     *
     * @param list 过滤列表
     * @return 过滤后的列表
     */
    private List filterAccessible(List list) {
        // Null is returned only for null input. Otherwise the result is a new list that keeps the
        // input order.
        List result = null;
        if (list != null) {
            result = new ArrayList();
            for (VideoInfo info : (List<VideoInfo>) list) {
                File aFile = new File(info.getData());
                // All four checks must pass, so a file that exists but is read-only is left out.
                if (aFile.exists() && aFile.canRead() && aFile.canWrite()
                        && !HiddenFileUtil.isHidden(info.getData())) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * 获取视频信息
     *
     * @param position 位置
     * @return 视频信息
     */
    public VideoInfo getVideo(int position) {
        // Indexes the loaded list directly; a position outside 0..getCount()-1 makes List.get
        // throw IndexOutOfBoundsException.
        return (VideoInfo) videos.get(position);
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the video; getVideo returns the VideoInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the same video gets a new id after a re-sort.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a row only when the ListView has no recycled view to hand back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_private_video_import_list_item, parent, false);
            viewHolder.coverView = (ImageView) convertView.findViewById(R.id.iv_video_img);
            viewHolder.newTipsView = (ImageView) convertView.findViewById(R.id.iv_new_tips);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.tv_video_duration);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_video_name);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_video_size);
            viewHolder.optionView = (ImageView) convertView.findViewById(R.id.iv_option);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VideoInfo info = (VideoInfo) videos.get(position);
        viewHolder.videoId = info.getId();
        // When no cached bitmap exists, the default cover is set so that a recycled row does not
        // keep the previous video's image.
        Bitmap bitmap = VideoThumbnailProvider.getInstance(context).getCachedThumbnail(info);
        if (bitmap != null) {
            viewHolder.coverView.setImageBitmap(bitmap);
        } else {
            viewHolder.coverView.setImageResource(R.drawable.video_default_cover);
        }
        // Cleared on every bind so a recycled row never shows a stale duration.
        viewHolder.durationView.setText("");
        viewHolder.nameView.setText(info.getDisplayName());
        String format = FileUtil.getExtensionName(info.getData());
        // A file name with no extension shows the localized unknown-format text instead.
        if (format == null) {
            format = context.getString(R.string.fragment_local_video_unknown_format_tips);
        }
        // Example: a size of 5242880 bytes / 1024 / 1024 = 5.0, shown as "5.00 MB   mp4".
        // String.format uses the default locale, so the decimal mark can be a comma.
        viewHolder.sizeView.setText(String.format("%.2f", info.getSize() / 1024.0 / 1024.0) + " MB" + "   " + format);
        updateCheckIcon(position, viewHolder.optionView);
        return convertView;
    }

    /**
     * 更新勾选状态图标
     *
     * @param position 列表位置
     * @param check    勾选图标
     */
    public void updateCheckIcon(int position, ImageView check) {
        // Reads the ListView's own check state. ListView reports false for every position when its
        // choice mode is none.
        if (listView.isItemChecked(position)) {
            check.setImageResource(R.drawable.radio_tick_blue_checked);
        } else {
            check.setImageResource(R.drawable.radio_tick_blue_unchecked);
        }
    }

}
