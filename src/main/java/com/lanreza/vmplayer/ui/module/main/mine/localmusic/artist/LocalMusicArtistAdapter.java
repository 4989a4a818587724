/*
 * Fills artist rows for the local music list: each row shows the artist name from groupedItems, a
 * fixed artist image, the song count and a new-item marker, and getSortKey gives the base class
 * each song's artist as its key.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic.artist;

import android.content.Context;
import android.view.View;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.sort.DefaultMediaDataSorter;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicListAdapter;
import com.seldavo.R;

import java.util.List;

/**
 * 媒体库歌手视图的列表适配器
 */
public class LocalMusicArtistAdapter extends LocalMusicListAdapter {

    public LocalMusicArtistAdapter(Context context, IndexListView listView, DefaultMediaDataSorter sorter) {
        super(context, listView, sorter);
    }

    @Override
    protected void bindItem(SongItemHolder holder, String itemName) {
        if (holder == null || itemName == null) {
            return;
        }

        if (groupedItems == null) {
            return;
        }

        List<MediaInfo> items = groupedItems.get(itemName);
        // An artist name with no group goes to resetItem instead of being filled.
        if (items == null) {
            resetItem(holder, itemName);
            return;
        }

        holder.id = 0;
        // Every artist row gets the same default image; no thumbnail is looked up.
        holder.albumImage.setImageResource(R.drawable.icon_default_artist);
        holder.titleView.setText(itemName);
        holder.artistView.setText(String.valueOf(items.size()) + " " + songTipsText);
        holder.newTipImage.setVisibility(MediaUtil.hasNewItem(items) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getSortKey(MediaInfo item) {
        // The cast throws ClassCastException for any item that is not a MusicInfo; a null item
        // yields a null key.
        return artistKey((MusicInfo)item);
    }

    protected String artistKey(MusicInfo item) {
        return item == null ? null : item.getArtist();
    }
}
