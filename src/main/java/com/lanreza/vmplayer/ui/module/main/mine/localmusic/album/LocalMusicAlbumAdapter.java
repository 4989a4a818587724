/*
 * Fills album rows for the local music list: groupedItems maps each album name to its songs, and
 * bindItem shows the first song's cached thumbnail or a default image, the name, a song count and
 * a new-item marker. getSortKey gives the base class each song's album as its key.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.sort.DefaultMediaDataSorter;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicListAdapter;
import com.seldavo.R;

import java.util.List;

/**
 * 媒体库专辑视图的列表适配器
 */
public class LocalMusicAlbumAdapter extends LocalMusicListAdapter {

    public LocalMusicAlbumAdapter(Context context, IndexListView listView, DefaultMediaDataSorter sorter) {
        super(context, listView, sorter);
    }

    @Override
    protected void bindItem(SongItemHolder holder, String itemName) {
        if (holder == null || itemName == null) {
            return;
        }

        // A null groupedItems leaves the row with its previous contents.
        if (groupedItems == null) {
            return;
        }

        List<MediaInfo> items = groupedItems.get(itemName);
        // A name with no group goes to resetItem instead of being filled.
        if (items == null) {
            resetItem(holder, itemName);
            return;
        }

        holder.id = 0;
        if (items.size() > 0) {
            // 加载第一个条目的专辑图像
            MediaInfo item = items.get(0);

            // Only the cached thumbnail is read; a null result shows the default album image.
            Bitmap bm = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(item);
            if (bm != null) {
                holder.albumImage.setImageBitmap(bm);
            } else {
                holder.albumImage.setImageResource(R.drawable.local_music_album_default);
            }
        } else {
            holder.albumImage.setImageResource(R.drawable.local_music_album_default);
        }

        holder.titleView.setText(itemName);
        // Twelve songs in the group give "12 " followed by songTipsText.
        holder.artistView.setText(String.valueOf(items.size()) + " " + songTipsText);
        holder.newTipImage.setVisibility(MediaUtil.hasNewItem(items) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getSortKey(MediaInfo item) {
        // The cast throws ClassCastException for any item that is not a MusicInfo.
        return albumKey((MusicInfo) item);
    }

    protected String albumKey(MusicInfo item) {
        return item == null ? null : item.getAlbum();
    }
}
