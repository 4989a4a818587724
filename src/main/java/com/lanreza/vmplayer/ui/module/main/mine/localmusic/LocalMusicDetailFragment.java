/*
 * Shows one named list of songs passed in the arguments, plays it, and hosts a per-song menu for
 * adding to a playlist, renaming, deleting or setting a ringtone. readArguments fills musicList
 * and listName. onCreateView builds the list and registers a playback broadcast receiver plus data
 * and thumbnail listeners, and onDestroyView removes them again. onResume and each handler message
 * 1 call refreshList, which rebinds musicList and re-checks the row of the player's current song.
 * currentMusic is set when a row's menu opens and is read by the chooser and dialog callbacks, so
 * it must be set before onChoice runs.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.MusicPathFilter;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic2.LocalMusicSongMenuFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, row-click, row-option and menu-choice listener, while the helper classes
 * in this package reach the package-private fields below.
 */
public class LocalMusicDetailFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MediaSortAdapter.OnPositionChangeListener, ChoiceDialogFragment.OnChoiceListener {
    private IndexListView listView;
    private SongListAdapter adapter;
    private TextView headerText;
    private TextView playAllText;
    /**
     * Song whose option menu was opened last; set in onPositionChanged, read by the menu actions,
     * and cleared by the rename and delete callbacks.
     */
    MusicInfo currentMusic;
    private MusicPlayer musicPlayer;
    private PlaybackStateReceiver playbackReceiver;
    /**
     * Listener objects are created once per fragment so the same instances that initViews adds are
     * the ones onDestroyView removes.
     */
    private DataChangeListener dataListener = new LocalMusicDataListener(this);
    /**
     * Created during construction, so it handles messages on the constructing thread's Looper;
     * message 1 means refresh.
     */
    Handler handler = new RefreshHandler(this);
    private ThumbnailLoader thumbnailLoader;
    private ThumbnailLoader.CompletionListener thumbnailListener = new ThumbnailListener(this);
    private PlaylistChooserFragment.ChooserListener playlistPickListener = new PlaylistPickListener(this);
    private InputDialogFragment.InputListener renameCallback = new RenameDialogCallback(this);
    private ConfirmDialogFragment.ConfirmListener deleteCallback = new DeleteDialogCallback(this);

    /**
     * Package-private so the playlist, rename and delete callbacks can call them; all are looked
     * up in initViews.
     */
    MusicPlaylistSetManager playlistManager;
    MusicDataSource fileManager;
    private MusicPathFilter dataManager;

    private String listName;
    /**
     * Songs passed in the arguments; this list, not the data manager's, is what refreshList shows.
     */
    private List musicList;

    public LocalMusicDetailFragment() {
        super();
        this.title = "LocalMusicDetail";

        // Allocated here so readArguments can clear and fill it without a null check.
        musicList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_music_detail, container, false);

        initViews();
        initListeners();
        return rootView;
    }

    @Override
    protected void readArguments() {
        // Cleared first so that reading the arguments again replaces the songs instead of
        // appending to them.
        musicList.clear();
        if (getArguments() == null) {
            listName = "";
        } else {
            listName = getArguments().getString("MusicListName");
            // A missing key becomes an empty name, and an existing file system path is shortened
            // through FileUtil.getFileName before it is shown in the header.
            listName = listName == null ? "" : listName;
            File file = new File(listName);
            if (file.exists()) {
                listName = FileUtil.getFileName(listName);
            }

            LocalMusicListAdapter.SerializableSongList serializable =
                (LocalMusicListAdapter.SerializableSongList) getArguments().getSerializable("MusicList");
            // A missing list or missing items leave musicList empty, which playAll treats as
            // nothing to play.
            if (serializable != null) {
                if (serializable.getItems() != null) {
                    musicList.addAll(serializable.getItems());
                }
            }
        }
    }

    protected void initViews() {
        musicPlayer = MusicPlayer.getInstance(context);

        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.tv_scan_music, this);
        setOnClickListener(R.id.iv_play_all, this);
        setOnClickListener(R.id.tv_play_all, this);
        setOnClickListener(R.id.iv_select_all, this);

        headerText = (TextView) findView(R.id.tv_header);
        headerText.setSelected(true);
        playAllText = (TextView) findView(R.id.tv_play_all);

        listView = (IndexListView) findView(R.id.lv_local_music);
        // The adapter gets this fragment as its position listener, so row option taps arrive in
        // onPositionChanged.
        adapter = new SongListAdapter(context, listView, this);
        listView.setAdapter(adapter);
        // Single choice mode lets syncPlayingState mark the playing song with setItemChecked,
        // which unchecks any row checked before.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setFastScrollEnabled(true);
        listView.setIndexMode(0);
        listView.setOnItemClickListener(this);

        playbackReceiver = new PlaybackStateReceiver();
        // Registered on the context with the player's own intent filter; onDestroyView unregisters
        // it to pair with this call.
        context.registerReceiver(playbackReceiver, musicPlayer.createIntentFilter());

        // The casts expect these concrete types from MusicDataManager and PlaylistDataFactory; any
        // other type throws ClassCastException here.
        dataManager = (MusicPathFilter) MusicDataManager.getInstance(context).getSubject();
        fileManager = (MusicDataSource) MusicDataManager.getInstance(context).getSource();
        playlistManager =  (MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource();
        // Data changes and finished thumbnails both post message 1 to handler instead of touching
        // views from the caller's thread.
        dataManager.addListener(dataListener);
        thumbnailLoader = MusicThumbnailLoader.getInstance(context);
        thumbnailLoader.addListener(thumbnailListener);
    }

    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // get data
        dataManager.updateCache();
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes each registration made in initViews; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered, so initViews must
        // have run.
        dataManager.removeListener(dataListener);
        thumbnailLoader.removeListener(thumbnailListener);
        context.unregisterReceiver(playbackReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back closes this screen by popping the fragment manager's back stack.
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
            default:
                break;
        }
    }

    private void playAll() {
        // Nothing is played while isInCall is true. The same check guards item clicks.
        if (CallStateUtil.isInCall(context)) {
            return;
        }
        // An empty list returns before MusicPlayingList is built, where list.get(0) would throw.
        if (musicList == null || musicList.isEmpty()) {
            return;
        }

        // Copies musicList so the list handed to the player is separate from the fragment's own
        // list.
        List list = new ArrayList<MusicInfo>();
        list.addAll(musicList);
        // Starts in Random mode seeded with element 0, then calls playNext at once. playAll draws
        // from musicList, whereas row clicks draw from the adapter's items.
        musicPlayer.play(new MusicPlayingList(list, PlayerMode.Random, (MusicInfo) list.get(0), 0));
        musicPlayer.playNext();

        Analytics.getInstance().logEvent("click_mine_music_detail_shuffle_playall");
    }

    /**
     * Copies the adapter's current items and opens a multi-choice screen over them. The copy is
     * wrapped in a ChoiceDataListInfo so it travels as a Serializable bundle value.
     */
    private synchronized void selectAll() {
        List list = new ArrayList();
        list.addAll(adapter.getItems());

        // add new fragment
        LocalMusicChoiceFragment fragment = new LocalMusicChoiceFragment();
        ChoiceListViewAdapter.ChoiceDataListInfo dataListInfo = new ChoiceListViewAdapter.ChoiceDataListInfo();
        dataListInfo.setChoiceDataList(list);
        Bundle bundle = fragment.getCleanArguments();
        bundle.putBoolean("MultiChoiceMode", true);
        bundle.putSerializable("ChoiceDataList", dataListInfo);
        fragment.setArguments(bundle);
        navigator.showFragment(R.id.rl_root, fragment, fragment.getTitle(),
                true);

        Analytics.getInstance().logEvent("click_mine_music_detail_select_all");
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (CallStateUtil.isInCall(context)) {
            return;
        }
        // A null adapter or null items end the click without playing anything.
        if (adapter == null || adapter.getItems() == null) {
            return;
        }

        List list = new ArrayList();
        list.addAll(adapter.getItems());
        // Plays a copy of the adapter's items in ListSequence mode, starting at the tapped row;
        // for position 4, the fifth song plays first.
        musicPlayer.play(new MusicPlayingList(list, PlayerMode.ListSequence, (MusicInfo) list.get(position), 0));

        Analytics.getInstance().logEvent("click_mine_music_detail_list_item");
    }

    private void updateHeader() {
        // Syncs the checked row first, then sets the header text and the song count.
        syncPlayingState();

        // A null listName falls back to an empty header.
        if (listName == null) {
            headerText.setText("");
        } else {
            headerText.setText(listName);
        }

        if (adapter.getItems() != null) {
            // Builds the shuffle label from the current count: with 12 items it reads as the
            // shuffle tip, then " (12 ", the song tip, and ")".
            playAllText.setText(getString(R.string.fragment_local_music_shuffle_play_all_tips)
                    + " (" + adapter.getItems().size() + " " +
                    getString(R.string.fragment_local_music_shuffle_play_all_song_tips) + ")");
        }
    }

    /**
     * Rebinds musicList to the adapter and updates the header and checked row; called from
     * onResume and from RefreshHandler.
     */
    final void refreshList() {
        adapter.setSongs(musicList);
        updateHeader();
    }

    /**
     * Non-static inner receiver so that it can call syncPlayingState on this fragment.
     */
    private class PlaybackStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each handled player response, from play through jump, resyncs the checked row;
            // RESPONSE_MUSIC_PLAYING and unknown actions do nothing.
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

    /**
     * Checks the first adapter item whose getData equals the playing song's getData. Nothing
     * changes if the player has no song, the song has no data, or the adapter has no items.
     */
    private void syncPlayingState() {
        MusicInfo playerInfo = (MusicInfo) musicPlayer.getPlayInfo();
        if (playerInfo == null) {
            return;
        }

        String playerData = playerInfo.getData();
        if (playerData == null) {
            return;
        }

        List list = adapter.getItems();
        if (list == null) {
            return;
        }

        // Example: if the player's data matches item 2 of five, index becomes 2 and that row is
        // checked; with no match, index stays -1 and every choice is cleared.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (playerData.equals(((MusicInfo) list.get(i)).getData())) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            listView.clearChoices();
        } else {
            listView.setItemChecked(index, true);
        }
        // Redraws the rows so they show the new checked state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionChanged(int position) {
        // Stores the row's song before opening the menu, because the menu choices and dialog
        // callbacks all act on currentMusic.
        currentMusic = (MusicInfo) adapter.getItemAt(position);

        LocalMusicSongMenuFragment fragment = new LocalMusicSongMenuFragment();
        // The menu reports the chosen option back to this fragment's onChoice.
        fragment.setListener(this);
        Bundle bundle = fragment.getCleanArguments();
        bundle.putBoolean("ManualClose", true);
        fragment.setArguments(bundle);
        // The same slide_in_bottom_to_top and slide_out_top_to_bottom pair is passed twice,
        // covering both the show and the back-stack transitions.
        navigator.showFragmentWithAnimation(R.id.rl_root, fragment, fragment.getTitle(), true,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);

        Analytics.getInstance().logEvent("click_mine_music_detail_item_option");
    }

    // ================ menu fragment callback  ================
    @Override
    public void onChoice(int option) {
        // Codes 1, 2, 3 and 5 open the playlist chooser, the rename dialog, the delete dialog and
        // the ringtone action; 4 and any other code do nothing.
        switch (option) {
            case 1:
                showPlaylistPicker();
                break;
            case 2:
                showRenameDialog();
                break;
            case 3:
                showDeleteDialog();
                break;
            case 5:
                setAsRingtone();
                break;
            default:
                break;
        }
    }

    // ================ add to playlist ================
    private void showPlaylistPicker() {
        try {
            PlaylistChooserFragment fragment = new PlaylistChooserFragment();
            // The picked playlist arrives in PlaylistPickListener, which adds currentMusic to it.
            fragment.setListener(playlistPickListener);
            navigator.showFragment(R.id.rl_root, fragment, fragment.getTitle(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================ Rename dialog ================
    private void showRenameDialog() {
        // If currentMusic is null, getFileName throws, the catch prints the trace, and no dialog
        // appears.
        try {
            String name = currentMusic.getFileName();
            InputDialogFragment dialog = new InputDialogFragment();
            dialog.configure(getResources().getString(R.string.fragment_local_music_rename_dialog_hint),
                    getResources().getString(R.string.fragment_local_music_rename_dialog_left_text),
                    getResources().getString(R.string.fragment_local_music_rename_dialog_right_text),
                    renameCallback);

            Bundle bundle = dialog.getCleanArguments();
            // The input is prefilled, through PreShowText, with the file name stripped of its
            // extension.
            bundle.putString("PreShowText", FileUtil.getFileNameWithoutExtension(name));
            dialog.setArguments(bundle);

            // Results reach RenameDialogCallback, whose onDismissed later pops the back stack.
            dialog.show(fragmentManager, dialog.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================ Delete dialog ================
    private void showDeleteDialog() {
        try {
            ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            // Results reach DeleteDialogCallback, which deletes currentMusic through fileManager.
            dialog.configure(getResources().getString(R.string.fragment_local_music_delete_dialog_title),
                    getResources().getString(R.string.fragment_local_music_delete_dialog_content),
                    getResources().getString(R.string.fragment_local_music_delete_dialog_left_text),
                    getResources().getString(R.string.fragment_local_music_delete_dialog_right_text),
                    deleteCallback);
            dialog.show(fragmentManager, dialog.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================ Set as ringtone ================
    private void setAsRingtone() {
        // With no selected song nothing happens, not even the pop.
        if (currentMusic != null) {
            // The toast follows setRingtone's boolean for the song's media path, and the back
            // stack is popped afterwards in both cases.
            if (MediaUtil.setRingtone(context, currentMusic.getMediaPath())) {
                showLongToast(R.string.fragment_local_music_menu_set_to_ringtone_success_tips);
            } else {
                showLongToast(R.string.fragment_local_music_menu_set_to_ringtone_fail_tips);
            }

            fragmentManager.popBackStack();
        }
    }
}
