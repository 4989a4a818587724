/*
 * Backs the playlist list view. reload copies the playlists from the set held by
 * PlaylistDataFactory's source manager into a local list and notifies the view. getView binds one
 * row per playlist with a name, a song count and a cover, reusing rows through a ViewHolder in the
 * view's tag. Each row's option button reports its position to the OnPlaylistOptionListener given
 * to the constructor.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.model.MusicPlaylistSet;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private MusicPlaylistSet playlistSet;
    /**
     * Local copy of the set's playlists; the rows and getCount read this list, not the set.
     */
    private List playlists;
    private String songsSuffix;

    // callback
    OnPlaylistOptionListener optionListener;

    public PlaylistAdapter(Context context, OnPlaylistOptionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.optionListener = listener;
        // A space plus the song-count label, appended after the count in each row.
        this.songsSuffix = " " + this.context.getResources().getString(R.string.fragment_play_list_item_songs_text);

        playlists = new ArrayList();

        reload();
    }

    public void reload() {
        // The list is cleared first, so a null set or a null playlist list leaves the adapter
        // empty and getCount returns 0.
        playlistSet = null;
        playlists.clear();

        playlistSet = ((MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource()).getPlaylistSet();
        if (playlistSet != null) {
            if (playlistSet.getMusicPlaylistList() != null) {
                playlists.addAll(playlistSet.getMusicPlaylistList());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return playlists == null ? 0 : playlists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the playlist object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.fragment_playlist_item, parent, false);

            holder.coverView = (ImageView) view.findViewById(R.id.iv_playlist_img);
            holder.nameView = (TextView) view.findViewById(R.id.tv_playlist_name);
            holder.countView = (TextView) view.findViewById(R.id.tv_playlist_count);
            holder.optionButton = (ImageView) view.findViewById(R.id.iv_option);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A fresh listener on every bind keeps a recycled row's option button tied to its current
        // position.
        holder.optionButton.setOnClickListener(new OptionClickListener(this, position));

        MusicPlaylist playlist = (MusicPlaylist) playlists.get(position);
        holder.playlistId = playlist.getId();
        // The default cover is set first so that a recycled row does not keep another playlist's
        // image before showPlaylistCover gets a chance to change it.
        holder.coverView.setImageResource(R.drawable.playlist_album_default_big);
        ((MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource()).showPlaylistCover(playlist, holder.coverView);
        holder.nameView.setText(playlist.getName());
        // For a playlist with 12 songs, the text is 12 followed by the suffix, separated by the
        // suffix's leading space.
        holder.countView.setText(playlist.getPlaylistCount() + songsSuffix);

        return view;
    }

    static class ViewHolder {
        public long playlistId;
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;
        public ImageView optionButton;
    }

    public interface OnPlaylistOptionListener {
        public void onOptionClick(int position);
    }
}
