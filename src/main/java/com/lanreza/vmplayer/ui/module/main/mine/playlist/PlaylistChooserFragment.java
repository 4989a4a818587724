/*
 * Lets the user pick a playlist for a caller that registered a ChooserListener, then leaves the
 * screen. A tap on a row or on its option button looks the playlist up by position in the shared
 * playlist source. It hands that playlist to the listener, then calls goBack. goBack pops the back
 * stack once, and pops it a second time unless the arguments set "ExitPopTwice" to false.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class PlaylistChooserFragment extends PlaylistFragment {

    private ChooserListener listener;
    /**
     * True with no arguments and also when the key is missing, because getBoolean is given true as
     * its fallback.
     */
    private boolean popTwice = true;

    public PlaylistChooserFragment() {
        title = "PlaylistChooser";
    }

    public void setListener(ChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_chooser, container, false);
        initViews();
        onExtraInit();
        return rootView;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        if (getArguments() == null) {
            popTwice = true;
        } else {
            popTwice = getArguments().getBoolean("ExitPopTwice", true);
        }
    }

    @Override
    public boolean goBack() {
        fragmentManager.popBackStack();
        // unless told otherwise, also leave the screen that opened the chooser
        if (popTwice) {
            fragmentManager.popBackStack();
        }
        return true;
    }

    @Override
    public void onOptionClick(int position) {
        selectPlaylist(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPlaylist(position);
        Analytics.getInstance().logEvent("click_mine_playlist_chooser_list_item");
    }

    private void selectPlaylist(int position) {
        // Without a listener the lookup is skipped, but the chooser still closes. The playlist
        // found is passed on without a null check.
        if (listener != null) {
            MusicPlaylist playlist = ((MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource()).getPlaylistAt(position);
            listener.onPlaylistChosen(playlist);
        }
        goBack();
    }

    /**
     * Called once per selection, before the chooser pops itself off the back stack.
     */
    public static interface ChooserListener {
        void onPlaylistChosen(MusicPlaylist playlist);
    }

}
