/*
 * Shows songs sorted case-insensitively by display name, highlights checked rows and marks new
 * songs. setSongs replaces the whole list, sorts it with this adapter as the comparator, builds
 * section titles and rebinds the index list view as section indexer. getView binds one row per
 * position and wires its option button to a SongItemClickListener, which reports that position to
 * the adapter's listener.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SongListAdapter extends MediaSortAdapter implements Comparator {

    public SongListAdapter(Context context, IndexListView indexListView, MediaSortAdapter.OnPositionChangeListener onPositionChangeListener) {
        super(context, indexListView, onPositionChangeListener, null);
    }

    /**
     * Clearing sectionPositions along with items keeps old sections from mixing with new ones. A
     * null list still rebinds the indexer and refreshes the view, leaving it empty.
     */
    public void setSongs(List songs) {
        items.clear();
        sectionPositions.clear();
        if (songs != null) {
            removeMissingFiles(songs);
            items.addAll(songs);
            // Sorted before buildSectionTitles runs, so that call sees items in name order.
            Collections.sort(items, this);
            buildSectionTitles();
        }

        this.indexListView.bindSectionIndexer(this);
        this.notifyDataSetChanged();
    }

    /**
     * Names are compared in upper case, e.g. "abc" against "ABD" compares "ABC" with "ABD" and
     * gives a negative result. A null song gives -1, as does an exception; a null name sorts first.
     */
    public int compareByDisplayName(MusicInfo first, MusicInfo second) {
        int result = -1;
        if (first != null && second != null) {
            try {
                if (first.getDisplayName() != null && second.getDisplayName() != null) {
                    result = first.getDisplayName().toUpperCase().compareTo(second.getDisplayName().toUpperCase());
                } else {
                    // With one null name, e.g. first null and second named, Boolean.compare(false,
                    // true) gives -1, so first comes first; two null names give 0.
                    result = Boolean.compare(second.getDisplayName() == null, first.getDisplayName() == null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Items arrive only through setSongs, so nothing is loaded here.
     */
    @Override
    protected List loadItems() {
        return null;
    }

    @Override
    public void clear() {
    }

    /**
     * Casts each element to MusicInfo, so the list must hold only MusicInfo objects or sorting
     * throws ClassCastException.
     */
    @Override
    public int compare(Object first, Object second) {
        return this.compareByDisplayName((MusicInfo) first, (MusicInfo) second);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SongListAdapter.ViewHolder();
            convertView = this.inflater.inflate(R.layout.fragment_local_music_song_list_item, parent, false);
            holder.playMark = (TextView) convertView.findViewById(R.id.tv_play_mark);
            holder.albumImage = (ImageView) convertView.findViewById(R.id.iv_album_img);
            holder.musicName = (TextView) convertView.findViewById(R.id.tv_music_name);
            holder.musicName.setSelected(true);
            holder.singerName = (TextView) convertView.findViewById(R.id.tv_singer_name);
            holder.singerName.setSelected(true);
            holder.newTips = (ImageView) convertView.findViewById(R.id.iv_new_tips);
            holder.optionButton = (ImageButton) convertView.findViewById(R.id.ib_option);
            convertView.setTag(holder);
        } else {
            holder = (SongListAdapter.ViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on inflate, because a recycled row would otherwise report
        // the position it was first built for.
        holder.optionButton.setOnClickListener(new SongItemClickListener(this, position));
        MusicInfo info = (MusicInfo) this.items.get(position);
        holder.id = info.getId();
        holder.musicName.setText(info.getDisplayName());
        holder.singerName.setText(info.getArtist());
        // Checked rows get the highlight color on the mark and on both texts. Others get a
        // transparent mark, white name and grey artist, which also undoes a recycled row's
        // highlight.
        if (this.indexListView.isItemChecked(position)) {
            holder.playMark.setBackgroundColor(Color.parseColor("#39B0F3"));
            holder.musicName.setTextColor(Color.parseColor("#39b0f3"));
            holder.singerName.setTextColor(Color.parseColor("#39b0f3"));
        } else {
            holder.playMark.setBackgroundColor(Color.parseColor("#00000000"));
            holder.musicName.setTextColor(Color.parseColor("#ffffff"));
            holder.singerName.setTextColor(Color.parseColor("#8e8e93"));
        }

        holder.newTips.setVisibility(info.isNewMedia() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Caches a row's views in its tag so rebinding skips findViewById; id records the song last
     * bound to the row.
     */
    static class ViewHolder {
        public long id;
        public TextView playMark;
        public ImageView albumImage;
        public TextView musicName;
        public TextView singerName;
        public ImageView newTips;
        public ImageButton optionButton;
    }
}
