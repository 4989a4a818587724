/*
 * Base list adapter for local videos shown as sections. It pulls its items from the shared video
 * scan cache and orders them by a sort key that each subclass supplies. It binds one row per
 * section title. getView reuses row views through a ViewHolder kept in the view tag, and passes
 * the row's section title to the subclass's bindViewHolder. Every clear() also sends a broadcast
 * telling the video tab to recount. The constructor calls clear(), so building an adapter sends
 * one as well.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.adapter.media.SortableMediaAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.io.Serializable;
import java.util.List;

public abstract class BaseVideoListAdapter extends SortableMediaAdapter {

    /**
     * Holds the child views of one inflated row. It is stored as the row's tag, so a recycled row
     * skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView thumbnailView;
        public ImageView newTipView;
        public TextView durationView;
        public TextView titleView;
        public TextView sizeView;
        public ImageView optionView;

        protected ViewHolder() {
        }
    }

    /**
     * Field initializers run after the superclass constructor returns, so context must already be
     * assigned there when this string is read.
     */
    protected String tipsText = context.getString(R.string.fragment_local_video_tab_video_tips);
    
    public BaseVideoListAdapter(Context context, IndexListView listView, MediaDataSorter dataSorter) {
        super(context, listView, null, dataSorter);

        // This goes through the overridden clear() below, so the tab-count broadcast is sent as
        // soon as the adapter is built.
        clear();
    }

    @Override
    protected List loadItems() {
        // Reads the source held by the ExternalMediaSource singleton. The cast requires that
        // source to be a VideoScanCache; anything else throws ClassCastException.
        VideoScanCache scanResultManager = (VideoScanCache) ExternalMediaSource
                .getInstance(context).getSource();
        return scanResultManager.getItems();
    }

    @Override
    public void clear() {
        super.clear();
        // The broadcast carries only an action and no extras. It just tells receivers of that
        // action to recount.
        sendRefreshBroadcast();
    }

    /**
     * 通知刷新视频标签页的数量
     */
    private void sendRefreshBroadcast() {
        // Any exception from building or sending the broadcast is printed and swallowed, so
        // clear() itself never fails because of it.
        try {
            Intent intent = new Intent();
            intent.setAction("com.seldavo.action.REFRESH_VIDEO_TAB_COUNT");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.BaseAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with attachToRoot false lets the ListView attach the row itself while the
            // parent's layout params still apply.
            convertView = inflater.inflate(
                    R.layout.fragment_local_video_base_list_item, parent,
                    false);
            
            holder.thumbnailView = (ImageView) convertView
                    .findViewById(R.id.iv_video_img);
            holder.newTipView = (ImageView) convertView
                    .findViewById(R.id.iv_new_tips);
            holder.durationView = (TextView) convertView
                    .findViewById(R.id.tv_video_duration);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_video_name);
            // Selected state is set only when the row is inflated; recycled rows keep it.
            holder.titleView.setSelected(true);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.tv_video_size);
            holder.sizeView.setSelected(true);
            holder.optionView = (ImageView) convertView
                    .findViewById(R.id.iv_option);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows map to section titles, not to single videos. The title string is all that
        // bindViewHolder receives for the row.
        String nameKey = (String) sectionTitles.get(position);
        bindViewHolder(holder, nameKey);

        return (convertView);
    }

    /**
     * Both comparison entry points route to compareVideos. The casts run before its try block, so
     * an item that is not a VideoInfo throws ClassCastException instead of giving -1.
     */
    @Override
    public int compare(Object object1, Object object2) {
        return compareVideos((VideoInfo) object1, (VideoInfo) object2);
    }
    
    @Override
    public int compareByName(MediaInfo info1, MediaInfo info2) {
        return compareVideos((VideoInfo) info1, (VideoInfo) info2);
    }

    @Override
    protected String getSortKey(MediaInfo info) {
        return getVideoSortKey((VideoInfo) info);
    }

    /**
     * Subclasses choose the field that drives ordering. A null return is allowed and is placed
     * ahead of non-null keys.
     */
    protected abstract String getVideoSortKey(VideoInfo info);
    
    /**
     * 比较 视频
     */
    public int compareVideos(VideoInfo video1, VideoInfo video2) {
        // Returns -1 when either video is null, or when comparing throws. A null sort key sorts
        // first. Case is ignored, so "abc" and "ABC" compare as 0.
        int result = -1;
        if (video1 != null && video2 != null) {
            try {
                if (getVideoSortKey(video1) != null && getVideoSortKey(video2) != null) {
                    // Example: keys "b" and "A" become "B" and "A", and compareTo gives a positive
                    // value, so "A" sorts first.
                    result = getVideoSortKey(video1).toUpperCase().compareTo(getVideoSortKey(video2).toUpperCase());
                } else {
                    // When both keys are null this is Boolean.compare(true, true), which is 0.
                    // When only video2's key is null, true is compared with false, which is
                    // positive.
                    result = Boolean.compare(getVideoSortKey(video2) == null, getVideoSortKey(video1) == null);
                }
            } catch (Exception e) {
                // The result stays -1 if a subclass's getVideoSortKey throws.
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Called on every getView with a possibly recycled holder. Implementations must set every view
     * they use, or old values from another row stay visible.
     */
    protected abstract void bindViewHolder(ViewHolder holder, String nameKey);

    /**
     * Serializable wrapper that carries a video list through a Bundle. Serialization succeeds only
     * if the list and each of its elements are serializable.
     */
    static class VideoListData implements Serializable {

        private List videos;

        public List getVideos() {
            return videos;
        }

        public void setVideos(List videos) {
            this.videos = videos;
        }

    }
    
}
