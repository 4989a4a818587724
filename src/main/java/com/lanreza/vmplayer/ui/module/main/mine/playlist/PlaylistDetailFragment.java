/*
 * Shows the songs of one playlist, chosen by the "PlaylistId" argument. The user can play one
 * song, shuffle-play all, add songs, open a multi-choice screen, or delete one song through a menu
 * and a confirm dialog. readArguments fetches the shared playlist objects and registers the data
 * and thumbnail listeners. initViews then builds the adapter, registers a playback broadcast
 * receiver and prepares the menu and the dialog, and onDestroy undoes the registrations. Data
 * changes and thumbnail completions arrive as message 1 on handler and end in refreshUi. Playback
 * broadcasts call syncPlayingState, which highlights the row whose file path matches the player's
 * current song.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetCleaner;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetLoader;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicChoiceFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ChoiceDialogFragment.OnChoiceListener, PlaylistSongAdapter.SongOptionListener {

    private PlaylistSongAdapter songAdapter;
    private ListView songListView;
    private LinearLayout emptyTipsLayout;
    private LinearLayout musicLayout;
    private TextView playAllText;
    private TextView headerView;
    private PlaylistDetailMenuFragment menuFragment;
    private PlaybackStateReceiver playbackReceiver;
    /**
     * -1 when there are no arguments or no "PlaylistId". It is handed to the adapter, which looks
     * the playlist up again on every refresh.
     */
    private long playlistId;
    private ConfirmDialogFragment deleteDialog;
    private PlaylistImportFragment addSongFragment;
    private MusicPlaylistSetCleaner songRepository;
    private MusicPlaylistSetLoader mediaRepository;
    /**
     * The song whose option button was tapped. onOptionClick sets it, and DialogActionListener
     * clears it after either dialog button. onChoice does nothing while it is null.
     */
    MusicInfo selectedSong;
    private MusicPlayer musicPlayer;
    private ThumbnailLoader thumbnailLoader;
    /**
     * Resolved once, in readArguments. When it is null, playAll, addSongs, playSongAt and
     * onOptionClick do nothing.
     */
    MusicPlaylist playlist;
    MusicPlaylistSetManager playlistManager;
    /**
     * These listeners are built in the field initializers so that onDestroy can remove the very
     * instances that were added.
     */
    private DataChangeListener repositoryListener = new PlaylistDetailChangeListener(this);
    /**
     * Made with the no-looper Handler constructor, so it is bound to the thread that constructs
     * the fragment; posted refreshes run there.
     */
    Handler handler = new RefreshHandler(this);
    private ThumbnailLoader.CompletionListener thumbnailListener = new ThumbnailListener(this);
    private ConfirmDialogFragment.ConfirmListener dialogListener = new DialogActionListener(this);

    public PlaylistDetailFragment() {
        title = "PlaylistDetail";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        initViews();
        // initViews depends on playlistId and playlist, so readArguments must already have set
        // them.
        onViewsReady();
        return rootView;
    }

    @Override
    protected void readArguments() {
        // All three objects come from the same PlaylistDataFactory singleton and are cast to
        // concrete types. A factory returning another type would throw ClassCastException here.
        songRepository = (MusicPlaylistSetCleaner) PlaylistDataFactory.getInstance(context).getSubject();
        mediaRepository = (MusicPlaylistSetLoader) PlaylistDataFactory.getInstance(context).getLoader();
        playlistManager = (MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource();

        // Removed in onDestroy.
        songRepository.addListener(repositoryListener);
        thumbnailLoader = MusicThumbnailLoader.getInstance(context);
        thumbnailLoader.addListener(thumbnailListener);

        if (getArguments() == null) {
            // With no arguments the header is blank and the adapter is keyed by -1.
            playlistId = -1;
            playlist = null;
        } else {
            playlistId = getArguments().getLong("PlaylistId", -1);
            // The result is not checked here; a null playlist is handled by the null checks in
            // later methods.
            playlist = playlistManager.findPlaylistById(playlistId);
        }
    }

    protected void initViews() {
        musicPlayer = MusicPlayer.getInstance(context);

        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.iv_add, this);
        setOnClickListener(R.id.tv_add_music, this);
        setOnClickListener(R.id.iv_play_all, this);
        setOnClickListener(R.id.tv_play_all, this);
        setOnClickListener(R.id.iv_select_all, this);
        headerView = (TextView) findView(R.id.tv_header);
        playAllText = (TextView) findView(R.id.tv_play_all);
        emptyTipsLayout = (LinearLayout) findView(R.id.ll_empty_tips);
        musicLayout = (LinearLayout) findView(R.id.ll_music);
        songListView = (ListView) findView(R.id.lv_music_list);
        // The adapter loads its songs as soon as it is constructed, using playlistId from
        // readArguments.
        songAdapter = new PlaylistSongAdapter(context, songListView, playlistId, this);
        songListView.setAdapter(songAdapter);
        // Single-choice mode lets syncPlayingState mark the playing row with setItemChecked. The
        // adapter reads that checked state back to draw the highlight.
        songListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        songListView.setOnItemClickListener(this);

        if (playlist == null) {
            headerView.setText("");
        } else {
            headerView.setText(playlist.getName());
        }

        playbackReceiver = new PlaybackStateReceiver();
        // Unregistered in onDestroy. The player supplies the filter, so the receiver gets the
        // RESPONSE_MUSIC actions handled below.
        context.registerReceiver(playbackReceiver, musicPlayer.createIntentFilter());
        // This instance is replaced by a new menu on every onOptionClick.
        menuFragment = new PlaylistDetailMenuFragment();
        menuFragment.setListener(this);
        // One dialog is reused for every delete. The song it removes is read from selectedSong
        // when the right button is pressed.
        deleteDialog = new ConfirmDialogFragment();
        deleteDialog.configure(getResources().getString(R.string.fragment_play_list_music_delete_dialog_title),
                getResources().getString(R.string.fragment_play_list_music_delete_dialog_content),
                getResources().getString(R.string.fragment_play_list_music_delete_dialog_left_text),
                getResources().getString(R.string.fragment_play_list_music_delete_dialog_right_text),
                dialogListener);
    }

    protected void onViewsReady() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list from the playlist source each time the screen resumes. This picks up
        // songs added or removed on the screens this fragment opens.
        refreshUi();
        syncPlayingState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        songRepository.removeListener(repositoryListener);
        thumbnailLoader.removeListener(thumbnailListener);
        // The receiver is created in initViews, so it stays null if the view was never built.
        if (playbackReceiver != null) {
            context.unregisterReceiver(playbackReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        // The play-all and add actions each have an image and a text button, and both buttons of a
        // pair share one action.
        switch (v.getId()) {
            case R.id.iv_back:
                fragmentManager.popBackStack();
                break;

            case R.id.iv_play_all:
                playAll();
                break;

            case R.id.tv_play_all:
                playAll();
                break;

            case R.id.iv_select_all:
                selectAll();
                break;

            case R.id.iv_add:
                addSongs();
                break;

            case R.id.tv_add_music:
                addSongs();
                break;
        }
    }

    /**
     * Does nothing while a call is in progress. Otherwise the player gets its own
     * copy of the songs and starts in Random mode at index 0.
     */
    private void playAll() {
        if (CallStateUtil.isInCall(context)) {

        } else {
            if (null != playlist) {
                List<MusicInfo> list = playlist.getPlaylist();
                // An empty or missing list starts nothing and logs nothing.
                if (null != list && !list.isEmpty()) {
                    List musicList = new ArrayList();
                    musicList.addAll(list);
                    musicPlayer.play(new MusicPlayingList(musicList, PlayerMode.Random, (MusicInfo) musicList.get(0), 0));
                    // Called straight after play, on the list just handed over; which song it
                    // lands on is left to the player in Random mode.
                    musicPlayer.playNext();
                    Analytics.getInstance().logEvent("click_mine_playlist_detail_shuffle_playall");
                }
            }
        }
    }

    private synchronized void selectAll() {
        // A separate list is handed over, so the choice screen does not hold the adapter's own
        // list.
        List dataList = new ArrayList();
        dataList.addAll(songAdapter.getSongs());
        LocalMusicChoiceFragment choiceFragment = new LocalMusicChoiceFragment();

        ChoiceListViewAdapter.ChoiceDataListInfo choiceDataListInfo = new ChoiceListViewAdapter.ChoiceDataListInfo();
        // 设置数据源
        choiceDataListInfo.setChoiceDataList(dataList);
        // Opens LocalMusicChoiceFragment over rl_root in multi-choice mode, flagged to delete from
        // this playlist by its id.
        Bundle arguments = choiceFragment.getCleanArguments();
        arguments.putBoolean("MultiChoiceMode", true);
        arguments.putBoolean("DeleteFromPlaylist", true);
        arguments.putLong("PlaylistId", playlist.getId());
        arguments.putSerializable("ChoiceDataList", choiceDataListInfo);
        choiceFragment.setArguments(arguments);
        navigator.showFragment(R.id.rl_root, choiceFragment, choiceFragment.getTitle(), true);
        Analytics.getInstance().logEvent("click_mine_playlist_detail_select_all");
    }

    private synchronized void addSongs() {
        if (null != playlist) {
            addSongFragment = new PlaylistImportFragment();
            Bundle arguments = addSongFragment.getCleanArguments();
            arguments.putLong("PlaylistId", playlist.getId());
            addSongFragment.setArguments(arguments);
            navigator.showFragment(R.id.rl_root, addSongFragment, addSongFragment.getTitle(), true);
            Analytics.getInstance().logEvent("click_mine_playlist_detail_add_song");
        }
    }

    /**
     * Plays from the tapped row in ListSequence mode over a copy of the playlist's songs, and does
     * nothing during a call. The ListView position is used directly as an index into
     * playlist.getPlaylist(). That holds because the adapter's refresh copies that same list in
     * the same order.
     */
    private void playSongAt(int position) {
        if (CallStateUtil.isInCall(context)) {

        } else {
            if (null != playlist) {
                List<MusicInfo> list = playlist.getPlaylist();
                if (null != list) {
                    List musicList = new ArrayList();
                    musicList.addAll(list);
                    musicPlayer.play(new MusicPlayingList(musicList, PlayerMode.ListSequence, (MusicInfo) musicList.get(position), 0));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playSongAt(position);
    }

    /**
     * Reloads the adapter, re-marks the playing row, switches between the empty tips and the list,
     * and writes the song count into the play-all label. Example: with 12 songs the label is the
     * shuffle text, then " (12 ", then the song word, then ")".
     */
    final void refreshUi() {
        songAdapter.refresh();
        syncPlayingState();

        if (songAdapter.getCount() > 0) {
            emptyTipsLayout.setVisibility(View.GONE);
            musicLayout.setVisibility(View.VISIBLE);
        } else {
            emptyTipsLayout.setVisibility(View.VISIBLE);
            musicLayout.setVisibility(View.GONE);
        }

        if (songAdapter.getSongs() != null) {
            playAllText.setText(getString(R.string.fragment_local_music_shuffle_play_all_tips) + " (" + songAdapter.getSongs().size() + " " + getString(R.string.fragment_local_music_shuffle_play_all_song_tips) + ")");
        }
    }

    @Override
    public void onOptionClick(int position) {
        if (null != playlist) {
            // Looks the song up by the row position, which matches the playlist order. A fresh
            // menu then slides up over rl_root.
            selectedSong = playlist.getMusicInfo(position);
            menuFragment = new PlaylistDetailMenuFragment();
            menuFragment.setListener(this);
            navigator.showFragmentWithAnimation(R.id.rl_root, menuFragment, menuFragment.getTitle(), true, R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom, R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);
        }
    }

    @Override
    public void onChoice(int choiceId) {
        if (null != playlist && null != selectedSong) {
            // Only choice 3 is acted on. The dialog's right button then removes selectedSong from
            // playlist.
            switch (choiceId) {
                // delete, sent by the detail menu
                case 3:
                    deleteDialog.show(fragmentManager, deleteDialog.getTitle());
                    break;
            }
        }
    }

    /**
     * Checks the first row whose file path (getData) equals the path of the player's current song;
     * with no match, all choices are cleared. It returns early, keeping the old highlight, when
     * the player has no song, the song has no path, or the adapter has no list. Example: rows with
     * paths a, b and c, with b playing, check row 1.
     */
    private void syncPlayingState() {
        MusicInfo info = (MusicInfo) musicPlayer.getPlayInfo();
        if (info == null) {
            return;
        }
        String songPath = info.getData();
        if (songPath == null) {
            return;
        }

        List songs = songAdapter.getSongs();
        if (songs == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < songs.size(); ++i) {
            MusicInfo scanInfo = (MusicInfo) songs.get(i);
            String scanPath = scanInfo.getData();
            if (songPath.equals(scanPath)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            songListView.clearChoices();
        } else {
            songListView.setItemChecked(index, true);
        }
        // getView reads isItemChecked, so the rows must be redrawn to show the new highlight.
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Each listed response action re-syncs the highlight; RESPONSE_MUSIC_PLAYING is matched but
     * does nothing.
     */
    private class PlaybackStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PAUSE")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RESUME")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_SEEK")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_FORWARD")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_BACKWARD")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_STOP")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_COMPLETE")) {
                syncPlayingState();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RESET")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RELEASE")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP")) {
                syncPlayingState();
            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAYING")) {
            }
        }

    }

}
