/*
 * Shows a sortable song list and keeps the row of the track the player reports as current checked,
 * and it routes per-song menu actions. initViews, called from onCreateView, wires the views,
 * registers a receiver for player broadcasts and adds listeners to the music repository and the
 * thumbnail loader; onDestroyView undoes each of these. Repository changes and thumbnail
 * completions reach the fragment through helper listeners that post message 1 to refreshHandler,
 * which calls refreshList. onPositionChanged stores a song in selectedMusic and opens the menu,
 * and the playlist, rename, delete and ringtone handlers then read that shared field.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.MusicCache;
import com.lanreza.vmplayer.api.data.cache.music.MusicPathFilter;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.data.sort.DefaultMediaDataSorter;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter.SortType;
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
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicChoiceFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses can change the sort key, the default sort, the adapter and the extra setup by
 * overriding getSortPreferenceKey, getDefaultSortType, createAdapter and initExtra, all of which
 * run during onCreateView.
 */
public class LocalMusicSongFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, MediaSortAdapter.OnPositionChangeListener,
        ChoiceDialogFragment.OnChoiceListener {

    protected IndexListView listView;
    protected DefaultMediaDataSorter sorter;
    private TextView playAllText;
    private TextView loadingText;
    private LinearLayout emptyTips;
    private LinearLayout musicContainer;

    protected LocalMusicSongAdapter adapter;
    private PlayerActionReceiver receiver;

    private MusicPlayer player;
    private ThumbnailLoader thumbnailLoader;
    private MusicPathFilter musicRepository;
    private MusicCache scanState;
    /**
     * Package-visible so that the helper listener classes can call the playlist and file managers;
     * both are assigned in initViews.
     */
    MusicPlaylistSetManager playlistManager;
    MusicDataSource fileManager;

    /**
     * Each helper listener keeps a reference to this fragment and reaches its package-visible
     * fields directly.
     */
    private ThumbnailLoader.CompletionListener thumbnailListener = new ThumbnailListener(this);
    private PlaylistChooserListener playlistChooserListener = new PlaylistChooserListener(this);
    private RenameDialogListener renameListener = new RenameDialogListener(this);
    private DeleteDialogListener deleteListener = new DeleteDialogListener(this);

    /**
     * The song the per-song menu acts on, set by onPositionChanged. DeleteDialogListener and
     * RenameDialogListener reset it to null after either button, while PlaylistChooserListener and
     * setAsRingtone leave it set.
     */
    MusicInfo selectedMusic;

    private DataChangeListener dataChangeListener = new PlayerDataChangeListener(this);

    /**
     * RefreshHandler calls Handler's no-argument constructor, so its messages run on the looper of
     * the thread that constructs this fragment.
     */
    Handler refreshHandler = new RefreshHandler(this);

    public LocalMusicSongFragment() {
        title = "LocalMusicSong";
        useChildFragmentManager = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_music_song, container,
                false);
        initViews();
        // initExtra runs after initViews, so an override can rely on every view and manager that
        // initViews sets up.
        initExtra();
        return rootView;
    }

    @Override
    protected void readArguments() {

    }

    protected void initViews() {
        // The player is obtained first because the receiver registration below needs
        // player.createIntentFilter().
        player = MusicPlayer.getInstance(context);
        // The sorter must exist before createAdapter, which passes it to the adapter.
        sorter = new DefaultMediaDataSorter(context, this.getSortPreferenceKey(),
                this.getDefaultSortType());

        setOnClickListener(R.id.tv_scan_music, this);
        setOnClickListener(R.id.iv_play_all, this);
        setOnClickListener(R.id.tv_play_all, this);

        playAllText = (TextView) findView(R.id.tv_play_all);
        loadingText = (TextView) findView(R.id.tv_loading);
        emptyTips = (LinearLayout) findView(R.id.ll_empty_tips);
        musicContainer = (LinearLayout) findView(R.id.ll_music);

        listView = (IndexListView) findView(R.id.lv_local_music);
        // listView is assigned on the line above because createAdapter hands it to the adapter
        // constructor; reversing the two lines would pass null.
        adapter = this.createAdapter();

        listView.setAdapter(adapter);
        // Single choice mode lets syncPlayingSelection mark exactly one row, the current track, as
        // checked.
        listView.setChoiceMode(IndexListView.CHOICE_MODE_SINGLE);
        listView.setFastScrollEnabled(true);
        listView.setIndexMode(0);
        listView.setOnItemClickListener(this);

        receiver = new PlayerActionReceiver();
        // The receiver is registered here and unregistered in onDestroyView; only actions in the
        // player's filter reach PlayerActionReceiver.
        context.registerReceiver(receiver, player.createIntentFilter());

        // The subject, loader and source from MusicDataManager are cast to concrete types, so a
        // different implementation fails here with a ClassCastException.
        musicRepository = (MusicPathFilter) MusicDataManager.getInstance(context)
                .getSubject();
        scanState = (MusicCache) MusicDataManager.getInstance(context)
                .getLoader();
        fileManager = (MusicDataSource) MusicDataManager.getInstance(context)
                .getSource();
        playlistManager = (MusicPlaylistSetManager) PlaylistDataFactory
                .getInstance(context).getSource();

        // From here on, repository changes flow through PlayerDataChangeListener to refreshHandler
        // message 1 and then to refreshList.
        musicRepository.addListener(dataChangeListener);

        thumbnailLoader = MusicThumbnailLoader.getInstance(context);
        // Thumbnail completions take the same route as repository changes, through
        // ThumbnailListener and message 1.
        thumbnailLoader.addListener(thumbnailListener);
    }

    /**
     * This key is handed to the sorter along with the default sort type; a subclass can override
     * it to give its sorter a different key.
     */
    protected String getSortPreferenceKey() {
        return "gMusicSongSortType";
    }

    protected SortType getDefaultSortType() {
        return SortType.Name;
    }

    protected LocalMusicSongAdapter createAdapter() {
        return new LocalMusicSongAdapter(context, listView, this, sorter);
    }

    protected void initExtra() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed every time the fragment resumes, not only when a data-change
        // message arrives.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each removal pairs with a registration made in initViews.
        musicRepository.removeListener(dataChangeListener);

        thumbnailLoader.removeListener(thumbnailListener);

        context.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Both play-all controls lead to the same shuffle playback; the scan control starts a
        // rescan and logs its event after scanMusic returns.
        switch (v.getId()) {
            case R.id.iv_play_all:
                this.playAll();
                break;
            case R.id.tv_play_all:
                this.playAll();
                break;
            case R.id.tv_scan_music:
                scanMusic();
                Analytics.getInstance().logEvent("click_mine_music_song_scan");
                break;
        }
    }

    public int getMusicCount() {
        // Returns 0 before onCreateView has created the adapter.
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setSort(SortType sort, boolean isAscending) {
        // A null sort type is ignored completely, including the ascending flag and the refresh.
        if (sort != null) {
            sorter.setSortType(sort);
            sorter.setAscending(isAscending);
            refreshList();
        }
    }

    /**
     * Maps the sorter's type to an index: Name gives 0, Date gives 1 and Status gives 2. Any other
     * type, or a sorter that does not exist yet, gives 0.
     */
    public int getSortIndex() {
        int index = 0;
        if (sorter == null) {
            return index;
        }
        SortType sort = sorter.getSortType();
        switch (sort) {
            case Name:
                index = 0;
                break;
            case Date:
                index = 1;
                break;
            case Status:
                index = 2;
                break;
        }

        return index;
    }

    private void playAll() {
        // The method does nothing while a phone call is active.
        if (CallStateUtil.isInCall(context)) {
            return;
        }
        List<MediaInfo> data = adapter.getItems();
        if (data == null) {
            return;
        }

        // The adapter's items are copied into a new list, so the list handed to the player is a
        // separate container from the adapter's.
        List<MediaInfo> playingListData = new ArrayList<MediaInfo>();
        playingListData.addAll(data);
        // The list is built in Random mode with its first item as the starting item, and playNext
        // is called right after play so that the player advances from that item.
        MusicPlayingList playingList = new MusicPlayingList(playingListData,
                PlayerMode.Random, (MusicInfo) playingListData.get(0), 0);
        player.play(playingList);
        player.playNext();
        Analytics.getInstance().logEvent("click_mine_music_song_shuffle_playall");
    }

    public synchronized void selectAll() {
        List<MediaInfo> choices = new ArrayList<MediaInfo>();
        // The choice screen receives a copy of every current item, passed in its arguments with
        // multi-choice mode turned on.
        choices.addAll(adapter.getItems());

        LocalMusicChoiceFragment fragment = new LocalMusicChoiceFragment();
        ChoiceListViewAdapter.ChoiceDataListInfo choiceInfo = new ChoiceListViewAdapter.ChoiceDataListInfo();
        choiceInfo.setChoiceDataList(choices);

        Bundle bundle = fragment.getCleanArguments();
        bundle.putBoolean("MultiChoiceMode", true);
        bundle.putSerializable("ChoiceDataList", choiceInfo);
        fragment.setArguments(bundle);

        // The parent fragment must be a BaseFragment; the choice screen is placed in R.id.rl_root
        // through the parent's navigator.
        BaseFragment parent = (BaseFragment) this.getParentFragment();
        parent.getNavigator().showFragment(R.id.rl_root, fragment, fragment.getTitle(), true);

        Analytics.getInstance().logEvent("click_mine_music_song_select_all");
    }

    /**
     * The repository is reset before the scan starts. Loading state is shown only when startLoad
     * reports that it started; the loading text appears only while the adapter is empty.
     */
    private void scanMusic() {
        musicRepository.updateCache();
        if (scanState.startLoad()) {
            updateViewVisibility(true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View convertView, int position,
            long id) {

        // Row taps are ignored while a phone call is active.
        if (!CallStateUtil.isInCall(context)) {
            List<MediaInfo> data = adapter.getItems();
            if (data == null) {
                return;
            }

            List<MediaInfo> playingListData = new ArrayList<MediaInfo>();
            playingListData.addAll(data);
            // Builds ListSequence playback that starts at the tapped row. For example, with items
            // [A, B, C] and position 1, the player gets a copy [A, B, C] with B as the starting
            // item.
            MusicPlayingList playingList = new MusicPlayingList(playingListData,
                    PlayerMode.ListSequence, (MusicInfo) playingListData.get(position), 0);

            player.play(playingList);
            Analytics.getInstance().logEvent("click_mine_music_song_list_item");
        }
    }

    /**
     * Syncs the checked row first and then picks what to show. While loading, a non-empty adapter
     * shows the list and an empty one shows the loading text. Otherwise, a non-empty adapter shows
     * the list and an empty one shows the empty tips. The loading text and the empty tips are
     * never visible at the same time.
     */
    private void updateViewVisibility(boolean loading) {
        syncPlayingSelection();

        if (loading) {
            if (adapter.getCount() > 0) {
                loadingText.setVisibility(View.GONE);
                musicContainer.setVisibility(View.VISIBLE);
            } else {
                loadingText.setVisibility(View.VISIBLE);
                musicContainer.setVisibility(View.GONE);
            }
            emptyTips.setVisibility(View.GONE);
        } else {
            if (adapter.getCount() > 0) {
                emptyTips.setVisibility(View.GONE);
                musicContainer.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.VISIBLE);
                musicContainer.setVisibility(View.GONE);
            }
            loadingText.setVisibility(View.GONE);
        }

        // The play-all label is built as the tips string, then " (", the item count, a space, the
        // song string and ")"; with 12 items it reads "<tips> (12 <song tips>)".
        if (adapter.getItems() != null) {
        playAllText.setText(getString(R.string.fragment_local_music_shuffle_play_all_tips)
                + " (" + adapter.getItems().size() + " "
                + getString(R.string.fragment_local_music_shuffle_play_all_song_tips) + ")");
        }
    }

    /**
     * Runs on resume, on a sort change and on every handler message 1. It calls adapter.clear()
     * and then recomputes visibility and the label with loading set to false.
     */
    final void refreshList() {
        adapter.clear();
        updateViewVisibility(false);
    }

    /**
     * Finds the row whose getData() equals the data of the player's current MusicInfo and checks
     * it. For example, if the rows hold data "a", "b" and "c" and the player holds "b", row 1 is
     * checked. It returns early when there is no current track, no data or no item list.
     */
    private void syncPlayingSelection() {
        final MusicInfo info = (MusicInfo) player.getPlayInfo();
        if (info == null) {
            return;
        }
        String data = info.getData();
        if (data == null) {
            return;
        }

        List<MediaInfo> items = adapter.getItems();
        if (items == null) {
            return;
        }

        int checkedPosition = -1;
        int count = items.size();
        // If several rows share the same data, the first one wins.
        for (int i = 0; i < count; ++i) {
            if (data.equals(((MusicInfo) items.get(i)).getData())) {
                checkedPosition = i;
                break;
            }
        }
        // When no row matches, every check mark is cleared so that no stale row stays highlighted.
        if (checkedPosition == -1) {
            listView.clearChoices();
        } else {
            listView.setItemChecked(checkedPosition, true);
        }

        // Redraws the rows so that the new checked state shows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositionChanged(int position) {
        // selectedMusic is set before the menu opens because every later choice handler reads it.
        selectedMusic = (MusicInfo) adapter.getItemAt(position);

        LocalMusicSongMenuFragment fragment = new LocalMusicSongMenuFragment();
        // Registers this fragment as the menu's choice listener; the ids the menu reports (1, 2, 3
        // and 5) match the cases in onChoice.
        fragment.setListener(this);

        Bundle bundle = fragment.getCleanArguments();
        bundle.putBoolean("ManualClose", true);
        fragment.setArguments(bundle);

        BaseFragment parent = (BaseFragment) this.getParentFragment();
        // The same slide-up and slide-down pair is used both for showing the menu and for popping
        // it.
        parent.getNavigator().showFragmentWithAnimation(R.id.rl_root, fragment, fragment.getTitle(), true,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);

        Analytics.getInstance().logEvent("click_mine_music_song_item_option");
    }

    private class PlayerActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each action in this chain re-syncs the checked row. RESPONSE_MUSIC_PLAYING and any
            // action not listed do nothing.
            if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PAUSE")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RESUME")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_SEEK")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_FORWARD")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_BACKWARD")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_STOP")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_COMPLETE")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RESET")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RELEASE")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP")) {
                syncPlayingSelection();

            } else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAYING")) {
            }
        }

    }

    @Override
    public void onChoice(int choiceId) {
        // Ids not listed here, such as 4, are ignored.
        switch (choiceId) {
            case 1: // add to playlist
                showAddToPlaylistDialog();
                break;
            case 2: // rename
                showRenameDialog();
                break;
            case 3: // delete
                showDeleteDialog();
                break;
            case 5: // set as ringtone
                setAsRingtone();
                break;
        }
    }

    private void showAddToPlaylistDialog() {
        try {
            PlaylistChooserFragment fragment = new PlaylistChooserFragment();
            // The chooser's listener adds selectedMusic to the playlist the user picks.
            fragment.setListener(playlistChooserListener);
            BaseFragment parent = (BaseFragment) this.getParentFragment();
            parent.getNavigator().showFragment(R.id.rl_root, fragment, fragment.getTitle(),
                    true);
        } catch (Exception e) {
            // Any exception while building or showing the chooser is printed and swallowed, so no
            // chooser appears.
            e.printStackTrace();
        }
    }

    private void showRenameDialog() {
        try {
            // selectedMusic must be set. A null value throws here, the exception is caught below,
            // and no dialog is shown.
            String fileName = selectedMusic.getFileName();

            InputDialogFragment inputFragment = new InputDialogFragment();
            inputFragment.configure(getResources().getString(R.string.fragment_local_music_rename_dialog_hint),
                    getResources().getString(R.string.fragment_local_music_rename_dialog_left_text),
                    getResources().getString(R.string.fragment_local_music_rename_dialog_right_text),
                    renameListener);
            Bundle bundle = inputFragment.getCleanArguments();
            // The input is prefilled, under PreShowText, with the value that
            // FileUtil.getFileNameWithoutExtension returns for the file name.
            bundle.putString("PreShowText", FileUtil.getFileNameWithoutExtension(fileName));
            inputFragment.setArguments(bundle);
            // The dialog is shown through this fragment's own fragmentManager, while
            // RenameDialogListener.onDismissed pops the parent fragment's back stack.
            inputFragment.show(fragmentManager, inputFragment.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog() {
        try {
            ConfirmDialogFragment confirmFragment = new ConfirmDialogFragment();
            confirmFragment.configure(getResources().getString(R.string.fragment_local_music_delete_dialog_title),
                    getResources().getString(R.string.fragment_local_music_delete_dialog_content),
                    getResources().getString(R.string.fragment_local_music_delete_dialog_left_text),
                    getResources().getString(R.string.fragment_local_music_delete_dialog_right_text),
                    deleteListener);
            // DeleteDialogListener receives the buttons: the right button deletes selectedMusic
            // and the left button only clears it.
            confirmFragment.show(fragmentManager, confirmFragment.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAsRingtone() {
        // With no selected song nothing happens at all, including no toast and no back-stack pop.
        if (selectedMusic != null) {
            boolean success = MediaUtil.setRingtone(context, selectedMusic.getMediaPath());
            if (success) {
                showLongToast(R.string.fragment_local_music_menu_set_to_ringtone_success_tips);
            } else {
                showLongToast(R.string.fragment_local_music_menu_set_to_ringtone_fail_tips);
            }
            // After the toast, one entry is popped from the back stack of the parent fragment's
            // manager.
            this.getParentFragment().getFragmentManager().popBackStack();
        }
    }
}
