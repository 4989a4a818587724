/*
 * Base adapter for the local music sections. It reads songs from the music data manager's source,
 * shows one row per section title and leaves filling each row to the subclass's bindItem. Each
 * clear, including the one the constructor runs, also sends a broadcast asking for the music tab
 * count to be refreshed.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.adapter.media.SortableMediaAdapter;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.io.Serializable;
import java.util.List;

public abstract class LocalMusicListAdapter extends SortableMediaAdapter {
    /**
     * Text from the song-tips string resource, loaded once in the constructor for subclasses to
     * use.
     */
    protected String songTipsText;

    public LocalMusicListAdapter(Context context, IndexListView listView,
                                 MediaDataSorter sorter) {
        super(context, listView, null, sorter);
        songTipsText = context.getString(R.string.fragment_local_music_tab_song_tips);
        // Clears once at construction, which also sends the first refresh broadcast.
        clear();
    }

    @Override
    protected List loadItems() {
        // Items come from the data manager's source, which is cast to MusicDataSource.
        return ((MusicDataSource) MusicDataManager.getInstance(context).getSource()).getItems();
    }

    @Override
    public void clear() {
        super.clear();
        sendRefreshBroadcast();
    }

    /**
     * Any exception from sendBroadcast is printed and swallowed, so clear still completes.
     */
    private void sendRefreshBroadcast() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.seldavo.action.REFRESH_MUSIC_TAB_COUNT");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries a song list through a Bundle. Serializing it succeeds only if the list and every
     * element in it are serializable.
     */
    static class SerializableSongList
            implements Serializable {

        private List items;

        public List getItems() {
            return items;
        }

        public void setItems(List items) {
            this.items = items;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongItemHolder holder;
        // New rows are inflated and their views cached in a SongItemHolder; recycled rows take the
        // holder from their tag.
        if (convertView == null) {
            holder = new SongItemHolder();
            convertView = inflater.inflate(R.layout.fragment_local_music_base_list_item,
                    parent, false);
            holder.albumImage = (ImageView) convertView.findViewById(R.id.iv_album_img);
            holder.newTipImage = (ImageView) convertView.findViewById(R.id.iv_new_tips);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_music_name);
            // Selecting the title and artist views lets them scroll when their layout sets a
            // marquee ellipsize; this is done once, when the row is created.
            holder.titleView.setSelected(true);
            holder.artistView = (TextView) convertView.findViewById(R.id.tv_singer_name);
            holder.artistView.setSelected(true);
            convertView.setTag(holder);
        } else {
            holder = (SongItemHolder) convertView.getTag();
        }
        // Each position maps to a section title, which bindItem turns into the row's content.
        String text = (String) sectionTitles.get(position);
        bindItem(holder, text);
        return convertView;
    }

    /**
     * Resets the row to blank text and the default album art, with id 0; it does nothing when the
     * holder or the tag is null.
     */
    protected void resetItem(SongItemHolder holder, String tag) {
        if (holder != null && null != tag) {
            holder.id = 0L;
            holder.albumImage.setImageResource(R.drawable.local_music_album_default);
            holder.titleView.setText("");
            holder.artistView.setText("");
        }
    }

    protected abstract void bindItem(SongItemHolder holder, String tag);

    public static class SongItemHolder {
        public long id;
        public ImageView albumImage;
        public TextView titleView;
        public TextView artistView;
        public ImageView newTipImage;

        protected SongItemHolder() {
        }
    }
}
