/*
 * Feeds the playlist grid with every playlist in the source's playlist set, in list order,
 * followed by one trailing add tile. reloadPlaylists rebuilds the local copy and notifies the
 * grid; the constructor calls it once and MineFragment calls it from refreshCounts. getView draws
 * playlists with cover and name and draws the last position as the add icon with an empty name,
 * matching MineFragment opening the add page for the last position.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.content.Context;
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

    private MusicPlaylistSet playlistSet;
    private List playlists;
    private Context context;

    public PlaylistAdapter(Context context) {
        this.context = context;
        playlists = new ArrayList();
        reloadPlaylists();
    }

    public void reloadPlaylists() {
        playlistSet = null;
        // Clearing first means a null set or null playlist list leaves only the add tile rather
        // than stale entries.
        playlists.clear();
        MusicPlaylistSetManager source = (MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource();
        playlistSet = source.getPlaylistSet();
        if (playlistSet != null && playlistSet.getMusicPlaylistList() != null) {
            playlists.addAll(playlistSet.getMusicPlaylistList());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the playlists for the add tile, so no playlists gives 1; for example 4
        // playlists give 5 cells, positions 0 to 3 playlists and 4 the add tile.
        return playlists == null ? 1 : playlists.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaylistViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new PlaylistViewHolder();
            convertView = View.inflate(context, R.layout.fragment_mine_model_playlist_item, null);
            viewHolder.cover = ((ImageView) convertView.findViewById(R.id.iv_playlist));
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_playlist_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlaylistViewHolder) convertView.getTag();
        }

        if (position < getCount() - 1) {
            MusicPlaylist playlist = (MusicPlaylist) playlists.get(position);
            viewHolder.playlistId = playlist.getId();
            // Resets a recycled cell to the default cover before the source is asked to show this
            // playlist's cover.
            viewHolder.cover.setImageResource(R.drawable.playlist_album_default_big);
            MusicPlaylistSetManager source = (MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource();
            source.showPlaylistCover(playlist, viewHolder.cover);
            viewHolder.nameText.setText(playlist.getName());
        } else {
            // -1 marks the add tile in the holder.
            viewHolder.playlistId = -1;
            viewHolder.cover.setImageResource(R.drawable.mine_module_add_playlist);
            viewHolder.nameText.setText("");
        }

        return convertView;
    }

    static class PlaylistViewHolder {
        public long playlistId;
        public ImageView cover;
        public TextView nameText;
    }

}
