/*
 * List adapter for one playlist's songs, which it looks up by id in the shared playlist source on
 * every refresh. Each row shows the name and artist, drawn in the highlight colour when the
 * ListView has the row checked and white otherwise. Each row also has an option button, and a
 * click on it passes the row position to the SongOptionListener given at construction. The owner
 * sets the checked row; getView only reads it.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSongAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * The adapter keeps the id, not the playlist object, so each refresh fetches the current
     * playlist from the source.
     */
    private long playlistId;
    private MusicPlaylist playlist;
    /**
     * Assigned once and refilled in place. getSongs hands out this same list, so holders of it see
     * later refreshes.
     */
    private List songs;
    SongOptionListener optionListener;

    public PlaylistSongAdapter(Context context, ListView listView, long playlistId, SongOptionListener optionListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.playlistId = playlistId;
        this.optionListener = optionListener;
        songs = new ArrayList();
        refresh();
    }

    public void refresh() {
        playlist = null;
        // The old songs are dropped before the lookup, so an unknown id or a playlist with no song
        // list leaves the adapter empty.
        songs.clear();
        playlist = ((MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource()).findPlaylistById(playlistId);
        if (playlist != null) {
            if (playlist.getPlaylist() != null) {
                songs.addAll(playlist.getPlaylist());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy; PlaylistDetailFragment copies it in selectAll
     * before passing it on.
     */
    public List getSongs() {
        return songs;
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the song.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongViewHolder holderView = null;
        if (convertView == null) {
            holderView = new SongViewHolder();
            convertView = inflater.inflate(R.layout.fragment_local_music_song_list_item, parent, false);
            holderView.playMark = (TextView) convertView.findViewById(R.id.tv_play_mark);
            holderView.albumImage = (ImageView) convertView.findViewById(R.id.iv_album_img);
            holderView.musicName = (TextView) convertView.findViewById(R.id.tv_music_name);
            holderView.singerName = (TextView) convertView.findViewById(R.id.tv_singer_name);
            holderView.newTips = (ImageView)convertView.findViewById(R.id.iv_new_tips);
            holderView.optionButton = (ImageButton) convertView.findViewById(R.id.ib_option);
            convertView.setTag(holderView);
        } else {
            holderView = (SongViewHolder) convertView.getTag();
        }

        // A new listener is made on every bind, so the position it captured matches the recycled
        // row's current position.
        holderView.optionButton.setOnClickListener(new SongOptionClickListener(this, position));
        MusicInfo musicInfo = (MusicInfo) songs.get(position);
        holderView.musicId = musicInfo.getId();
        holderView.musicName.setText(musicInfo.getDisplayName());
        holderView.singerName.setText(musicInfo.getArtist());

        // The checked row gets a highlighted mark and highlighted text. Unchecked rows get a
        // transparent mark and white text.
        if (listView.isItemChecked(position)) {
            holderView.playMark.setBackgroundColor(Color.parseColor("#39B0F3"));
            holderView.musicName.setTextColor(Color.parseColor("#39b0f3"));
            holderView.singerName.setTextColor(Color.parseColor("#39b0f3"));
        } else {
            holderView.playMark.setBackgroundColor(Color.parseColor("#00000000"));
            holderView.musicName.setTextColor(Color.parseColor("#ffffff"));
            holderView.singerName.setTextColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    /**
     * Implemented by PlaylistDetailFragment. position is the row index, which follows the
     * playlist's song order.
     */
    public static interface SongOptionListener {
        void onOptionClick(int position);
    }

    /**
     * Holds one row's looked-up child views; musicId records the id of the song last bound to the
     * row.
     */
    static class SongViewHolder {
        public TextView playMark;
        public ImageView albumImage;
        public TextView musicName;
        public TextView singerName;
        public ImageView newTips;
        public ImageButton optionButton;
        public long musicId;
    }

}
