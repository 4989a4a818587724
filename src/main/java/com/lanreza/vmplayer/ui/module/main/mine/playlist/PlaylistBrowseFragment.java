/*
 * Lists playlists and opens a PlaylistDetailFragment for the one tapped. It passes that playlist's
 * id under "PlaylistId" and pushes the new screen into fl_container. When the arguments set
 * "AutoPopAdd", the add dialog opens as soon as the view is built. Row taps and option-button taps
 * take the same path, but only row taps are logged.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class PlaylistBrowseFragment extends PlaylistFragment {

    private PlaylistDetailFragment detailFragment;
    /**
     * Stays false when there are no arguments or the key is missing, because getBoolean falls back
     * to false.
     */
    private boolean autoPopAdd = false;

    public PlaylistBrowseFragment() {
        this.title = "Playlist";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        initViews();
        onExtraInit();
        // This check sits in onCreateView after initViews and onExtraInit, and the flag is never
        // reset. So the dialog opens again each time the view is rebuilt.
        if (autoPopAdd) {
            showAddDialog();
        }
        return rootView;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() == null) {
            autoPopAdd = false;
        } else {
            autoPopAdd = getArguments().getBoolean("AutoPopAdd");
        }
    }

    @Override
    public void onOptionClick(int position) {
        openPlaylist(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openPlaylist(position);
        Analytics.getInstance().logEvent("click_mine_playlist_list_item");
    }

    private void openPlaylist(int position) {
        MusicPlaylist playlist = playlistSet.getPlaylistAt(position);
        // A null result leaves the screen as it is and opens nothing.
        if (playlist != null) {
            detailFragment = new PlaylistDetailFragment();
            Bundle arguments = detailFragment.getCleanArguments();
            arguments.putLong("PlaylistId", playlist.getId());
            detailFragment.setArguments(arguments);
            navigator.showFragment(R.id.fl_container, detailFragment, detailFragment.getTitle(), true);
        }
    }
}
