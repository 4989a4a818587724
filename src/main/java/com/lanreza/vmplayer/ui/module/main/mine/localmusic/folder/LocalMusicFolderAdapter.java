/*
 * Shows one row per music folder: each song's key is its parent path, so groupedItems maps a
 * folder path to its songs. getView binds its own FolderViewHolder layout with the folder name,
 * song count, folder size and full path, which leaves bindItem empty. buildSectionTitles builds
 * the index letters from folder names rather than full paths, and both compare methods order songs
 * by folder name, ignoring case.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic.folder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.sort.DefaultMediaDataSorter;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicListAdapter;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 媒体库文件夹视图的列表适配器
 */
public class LocalMusicFolderAdapter extends LocalMusicListAdapter {

    public LocalMusicFolderAdapter(Context context, IndexListView listView, DefaultMediaDataSorter sorter) {
        super(context, listView, sorter);
    }

    @Override
    protected void buildSectionTitles() {
        // Rebuilds sectionPositions and sections from sectionTitles; it does nothing unless both
        // exist.
        if (sectionTitles == null || sectionPositions == null) {
            return;
        }

        // Cleared first so letters from an earlier build don't keep their old positions.
        sectionPositions.clear();

        for (int i = 0; i < sectionTitles.size(); i++) {
            String itemName = sectionTitles.get(i);
            if (itemName == null || itemName.equals("")) {
                continue;
            }

            // The index letter is taken from the name FileUtil.getFileName returns for the path,
            // not from the path itself.
            itemName = FileUtil.getFileName(itemName);
            if (itemName == null) {
                continue;
            }

            // 先转为大写
            String sectionText = itemName.substring(0, 1).toUpperCase(Locale.US);

            // 不是所有的字母都存在，只记录每个字母首次出现的位置
            if (!sectionPositions.containsKey(sectionText)) {
                // Titles are walked in order, so each letter keeps its first row: with "rock" at
                // row 3 and "Rap" at row 5, "R" maps to 3.
                sectionPositions.put(sectionText, i);
            }
        }

        // 获取不重复的字母列表
        Set<String> set = sectionPositions.keySet();
        List<String> list = new ArrayList<String>(set);
        // The letters are sorted on their own, so sections is alphabetical even if the rows are
        // not.
        Collections.sort(list);

        // 将排序后的列表复制给sections数组
        sections = new String[list.size()];
        list.toArray(sections);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FolderViewHolder holder;
        if (view == null) {
            // 首次创建列表条目视图，需要绑定数据对象
            holder = new FolderViewHolder();
            view = inflater.inflate(R.layout.fragment_local_music_folder_list_item, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.tv_music_name);
            holder.newTipImage = (ImageView) view.findViewById(R.id.iv_new_tips);
            holder.amountView = (TextView) view.findViewById(R.id.tv_music_amount);
            holder.sizeView = (TextView) view.findViewById(R.id.tv_music_folder_size);
            holder.folderView = (TextView) view.findViewById(R.id.tv_music_folder);
            view.setTag(holder);
        } else {
            // A recycled view carries its FolderViewHolder in its tag, so the view lookups are not
            // repeated.
            holder = (FolderViewHolder)view.getTag();
        }

        if (sectionTitles != null) {
            // Position indexes sectionTitles, which holds one folder path per row.
            String itemName = sectionTitles.get(position);

            if (itemName != null) {

                List<MediaInfo> items = groupedItems.get(itemName);
                if (items == null) {
                    // A path with no group has its texts blanked by clearHolder.
                    clearHolder(holder, itemName);
                } else {
                    holder.id = 0;

                    String s = FileUtil.getFileName(itemName);
                    holder.nameView.setText(s);

                    s = String.valueOf(items.size()) + " " + songTipsText;
                    holder.amountView.setText(s);

                    s = FileUtil.getFormattedSize(itemName);
                    holder.sizeView.setText(s);

                    holder.folderView.setText(itemName);
                    holder.newTipImage.setVisibility(MediaUtil.hasNewItem(items) ? View.VISIBLE : View.GONE);
                }
            }
        }

        return view;
    }

    protected void clearHolder(FolderViewHolder holder, String itemName) {
        if (holder == null || itemName == null) {
            return;
        }
        holder.id = 0;
        holder.nameView.setText("");
        holder.amountView.setText("");
        holder.sizeView.setText("");
        holder.folderView.setText("");
    }

    @Override
    protected void bindItem(SongItemHolder holder, String itemName) {
    }

    @Override
    protected String getSortKey(MediaInfo item) {
        return folderKey((MusicInfo)item);
    }

    protected String folderKey(MusicInfo item) {
        // Songs group by parent path; a null item or null data gives a null key.
        return (item == null || item.getData() == null) ? null : FileUtil.getParentPath(item.getData());
    }

    @Override
    public int compare(Object a, Object b) {
        // Both compare entry points route to compareFolderNames and cast to MusicInfo, so any
        // other type throws ClassCastException, which compareFolderNames does not catch.
        return compareFolderNames((MusicInfo)a, (MusicInfo)b);
    }

    @Override
    public int compareByName(MediaInfo a, MediaInfo b) {
        return compareFolderNames((MusicInfo)a, (MusicInfo)b);
    }

    /**
     * Returns -1 when either item is null and when an exception is caught. A null folder key sorts
     * first, and two null keys are equal.
     */
    public int compareFolderNames(MusicInfo a, MusicInfo b) {
        int ret = -1;
        if (a == null || b == null) {
            return ret;
        }

        try {
            if (folderKey(a) == null || folderKey(b) == null) {
                return Boolean.compare(folderKey(b) == null, folderKey(a) == null);
            }

            // Names come from FileUtil.getFileName on each key, so two folders whose names differ
            // only in case, like "Jazz" and "jazz", compare as 0 after uppercasing.
            String name1 = FileUtil.getFileName(folderKey(a));
            String name2 = FileUtil.getFileName(folderKey(b));

            // If either name is null, ret keeps -1.
            if (name1 != null && name2 != null) {
                // 设置为全大写进行比较
                name1 = name1.toUpperCase();
                // toUpperCase without a Locale uses the device's default locale, unlike
                // buildSectionTitles, which uses Locale.US.
                name2 = name2.toUpperCase();
                ret = name1.compareTo(name2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    static class FolderViewHolder {
        public long id; 	// 媒体库ID
        public TextView nameView; // 文件夹名
        public ImageView newTipImage; // 新条目提示
        public TextView amountView; // 文件数量文字
        public TextView sizeView; // 文件夹大小文字
        public TextView folderView; // 文件夹路径文字
    }
}
