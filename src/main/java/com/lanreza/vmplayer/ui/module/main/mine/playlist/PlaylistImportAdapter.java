/*
 * List adapter over every song the shared music data source returns. Each row shows the name and
 * artist, a new-media badge, and a tick that mirrors the ListView's checked state. refresh copies
 * the source list into the adapter's own list and redraws, and the constructor calls it once.
 * Callers read a chosen row back with getSong.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistImportAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * Assigned once in the constructor and refilled in place by refresh.
     */
    private List songs;

    public PlaylistImportAdapter(Context context, ListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
        songs = new ArrayList();
        refresh();
    }

    public void refresh() {
        songs.clear();
        // A null item list from the source leaves the adapter empty instead of failing.
        List list = ((MusicDataSource) MusicDataManager.getInstance(context).getSource()).getItems();
        if (list != null) {
            songs.addAll(list);
        }
        // Tells the ListView to redraw with the new rows.
        notifyDataSetChanged();
    }

    /**
     * Has no bounds check, so position must be below getCount; otherwise ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public MusicInfo getSong(int position) {
        return (MusicInfo) songs.get(position);
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the song; use getSong for the MusicInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImportViewHolder holderView = null;
        // Child views are looked up only for a freshly inflated row. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holderView = new ImportViewHolder();
            convertView = inflater.inflate(R.layout.fragment_playlist_import_music_list_item, parent, false);
            holderView.playMark = (TextView) convertView.findViewById(R.id.tv_play_mark);
            holderView.albumImage = (ImageView) convertView.findViewById(R.id.iv_album_img);
            holderView.musicName = (TextView) convertView.findViewById(R.id.tv_music_name);
            holderView.singerName = (TextView) convertView.findViewById(R.id.tv_singer_name);

            holderView.newTipsView = (ImageView) convertView.findViewById(R.id.iv_new_tips);

            holderView.optionView = (ImageView) convertView.findViewById(R.id.iv_option);
            convertView.setTag(holderView);
        } else {
            holderView = (ImportViewHolder) convertView.getTag();
        }
        
        // Name, artist, badge and tick are set on every call, so a recycled row shows nothing left
        // over from its previous song.
        MusicInfo musicInfo = (MusicInfo) songs.get(position);
        holderView.musicId = musicInfo.getId();
        holderView.musicName.setText(musicInfo.getDisplayName());
        holderView.singerName.setText(musicInfo.getArtist());

        holderView.newTipsView.setVisibility(musicInfo.isNewMedia() ? View.VISIBLE : View.GONE);

        updateCheckIcon(position, holderView.optionView);

        return convertView;
    }

    /**
     * Checked state lives in the ListView, not the adapter. A caller that toggles a row's check
     * can call this to update just that tick without a full redraw.
     */
    public void updateCheckIcon(int position, ImageView optionView) {
        if (listView.isItemChecked(position)) {
            optionView.setImageResource(R.drawable.radio_tick_blue_checked);
        } else {
            optionView.setImageResource(R.drawable.radio_tick_blue_unchecked);
        }
    }

    /**
     * Holds one row's looked-up child views; musicId records the id of the song last bound to the
     * row.
     */
    static class ImportViewHolder {
        
        public TextView playMark;
        public ImageView albumImage;
        
        public TextView musicName;
        public TextView singerName;

        public ImageView newTipsView;

        public ImageView optionView;

        public long musicId;
        
    }
    
}
