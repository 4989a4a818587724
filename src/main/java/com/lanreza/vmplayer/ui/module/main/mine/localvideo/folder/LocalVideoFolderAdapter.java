package com.lanreza.vmplayer.ui.module.main.mine.localvideo.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.BaseVideoListAdapter;
import com.seldavo.R;

import java.util.List;

/**
 * 本地视频文件夹视图的列表适配器。Each row is one folder path (the section title), shown with the
 * number of videos it holds.
 */
public class LocalVideoFolderAdapter extends BaseVideoListAdapter {

    public LocalVideoFolderAdapter(Context context, IndexListView listView, MediaDataSorter sorter) {
        super(context, listView, sorter);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(R.layout.fragment_local_video_folder_list_item, parent, false);
            holder.newTipView = (ImageView) convertView.findViewById(R.id.iv_new_tips);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_video_amount);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_video_folder_size);
            holder.folderView = (TextView) convertView.findViewById(R.id.tv_video_folder);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        // The row title is the folder path and the key of its videos in groupedItems.
        String folder = (String) sectionTitles.get(position);
        List videos = (List) groupedItems.get(folder);
        holder.amountView.setText(videos.size() + " " + tipsText);
        holder.sizeView.setText(FileUtil.getFormattedSize(folder));
        holder.folderView.setText(FileUtil.getFileName(folder));
        holder.newTipView.setVisibility(MediaUtil.hasNewItem(videos) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Videos are grouped by the folder that holds them; a video without a path gives null.
     */
    @Override
    protected String getVideoSortKey(VideoInfo info) {
        return (info == null || info.getData() == null) ? null : FileUtil.getParentPath(info.getData());
    }

    /**
     * Not used: getView binds the folder row itself.
     */
    @Override
    protected void bindViewHolder(ViewHolder holder, String nameKey) {
    }

    static class FolderViewHolder {
        public ImageView newTipView; // 新条目提示
        public TextView amountView; // 视频数量文字
        public TextView sizeView; // 文件夹大小文字
        public TextView folderView; // 文件夹名
    }
}
