/*
 * Multi-select screen over the local song list, where each button acts on the songs checked in the
 * adapter: mark or unmark them as new, add them to a playlist, or delete them. Marking, adding to
 * a playlist and removing from a playlist run directly from the click handler and pop the back
 * stack when done. File deletion instead calls startLoading. The Delete branches of onTaskStart,
 * doTask and onTaskFinished then show progress, delete each song while tallying results in the
 * count fields, and report and reset the tallies. The ActionType set in onClick decides which
 * branch those hooks take.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceListFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.List;

public class LocalMusicChoiceFragment extends ChoiceListFragment {
    private MusicDataSource musicStore;
    private MusicPlaylist playlist;
    /**
     * Package-private because AddToPlaylistListener reads it, along with adapter, to add the
     * checked songs.
     */
    MusicPlaylistSetManager playlistStore;

    /**
     * Created with this fragment as owner, so the chooser's callback acts on this screen's
     * selection.
     */
    private PlaylistChooserFragment.ChooserListener playlistListener = new AddToPlaylistListener(this);

    // ui
    private TextView selectAllButton;
    private TextView markNewButton;
    private TextView addToPlaylistButton;
    private TextView deleteButton;

    // delete statistics
    private int totalCount = 0;
    /**
     * Filled by deleteSelectedSongs and cleared only in reportDeleteResult after reporting, so
     * they hold one delete run's tally between those calls.
     */
    private int successCount = 0;
    private int failCount = 0;

    public LocalMusicChoiceFragment() {
        title = "LocalMusicChoiceList";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_choice_list;
    }

    /**
     * Both stores come from singletons obtained with context. With no arguments the playlist stays
     * null, which makes deleteSelectedFromPlaylist return without doing anything.
     */
    @Override
    protected void readArguments() {
        super.readArguments();
        musicStore = (MusicDataSource) MusicDataManager.getInstance(context).getSource();
        playlistStore = (MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource();
        if (getArguments() == null) {
            playlist = null;
        } else {
            // Looks the playlist up by the inherited playlistId field.
            playlist = playlistStore.findPlaylistById(playlistId);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.tv_select_all, this);
        setOnClickListener(R.id.tv_mark_as_new, this);
        setOnClickListener(R.id.tv_add_to_playlist, this);
        setOnClickListener(R.id.tv_delete, this);

        // Kept so updateUi can toggle enabled state and rewrite labels as the selection changes.
        selectAllButton = (TextView) findView(R.id.tv_select_all);
        markNewButton = (TextView) findView(R.id.tv_mark_as_new);
        addToPlaylistButton = (TextView) findView(R.id.tv_add_to_playlist);
        deleteButton = (TextView) findView(R.id.tv_delete);
    }

    @Override
    protected ChoiceListViewAdapter createAdapter() {
        return new ImportMusicListAdapter(context, listView);
    }

    /**
     * With nothing checked only select-all stays enabled. Its label carries the checked count,
     * e.g. the select-all text followed by " (3)" when three of more songs are checked.
     */
    @Override
    protected void updateUi() {
        int checkedCount = this.countChecked();
        if (checkedCount > 0) {
            selectAllButton.setEnabled(true);
            markNewButton.setEnabled(true);
            addToPlaylistButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
            selectAllButton.setEnabled(true);
            markNewButton.setEnabled(false);
            addToPlaylistButton.setEnabled(false);
            deleteButton.setEnabled(false);
        }

        // The label switches to the unselect-all text once every row is checked.
        if (isAllChecked()) {
            selectAllButton.setText(getResources().getString(R.string.fragment_choice_list_un_select_all_btn_text) + " (" + checkedCount + ")");
        } else {
            selectAllButton.setText(getResources().getString(R.string.fragment_choice_list_select_all_btn_text) + " (" + checkedCount + ")");
        }

        // Uses the same allNew test as toggleMarkAsNew, so the label always names the
        // action a tap will perform.
        if (musicStore.allNew(adapter.getCheckedItems())) {
            markNewButton.setText(getResources().getString(R.string.fragment_choice_list_un_mark_new_btn_text));
        } else {
            markNewButton.setText(getResources().getString(R.string.fragment_choice_list_mark_new_btn_text));
        }
    }

    /**
     * Only Delete sets a message; other action types show the progress dialog with whatever
     * message it already holds.
     */
    @Override
    protected void onTaskStart() {
        switch (getActionType()) {
            case Delete:
                progressDialog.setMessage(getResources().getString(R.string.fragment_music_choice_list_delete_start_tips));
                break;
            default:
                break;
        }
        progressDialog.show();
    }

    /**
     * Always returns true, even when some deletions failed; the per-song outcome is carried in the
     * count fields instead.
     */
    @Override
    protected boolean doTask() {
        switch (getActionType()) {
            case Delete:
                deleteSelectedSongs();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Delete hands over to reportDeleteResult, which also calls finishLoading.
     */
    @Override
    protected void onTaskFinished() {
        switch (getActionType()) {
            case Delete:
                reportDeleteResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                fragmentManager.popBackStack();
                break;
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_mark_as_new:
                setActionType(ActionType.MarkAsNew);
                toggleMarkAsNew();
                break;
            case R.id.tv_add_to_playlist:
                setActionType(ActionType.AddToPlaylist);
                showAddToPlaylistDialog();
                break;
            case R.id.tv_delete:
                // Set before startLoading so the task hooks take their Delete branches.
                // deleteFromPlaylist chooses removing songs from the current playlist over
                // deleting the songs themselves.
                setActionType(ActionType.Delete);
                if (deleteFromPlaylist) {
                    deleteSelectedFromPlaylist();
                } else {
                    startLoading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * If every checked song is already new the flags are cleared, otherwise all checked songs are
     * set to new. A false from setNewFlags shows the failure toast; an exception shows none.
     */
    private void toggleMarkAsNew() {
        if (adapter == null || musicStore == null || adapter.getCheckedItems() == null) {
            return;
        }

        try {
            if (musicStore.allNew(adapter.getCheckedItems())) {
                Analytics.getInstance().logEvent("mine_music_choice_un_mark_as_new");
                if (musicStore.setNewFlags(adapter.getCheckedItems(), false)) {
                    showLongToast(R.string.fragment_choice_list_un_mark_new_success_tips);
                    Analytics.getInstance().logEvent("mine_music_choice_un_mark_as_new_success");
                } else {
                    showLongToast(R.string.fragment_choice_list_un_mark_new_fail_tips);
                    Analytics.getInstance().logEvent("mine_music_choice_un_mark_as_new_fail");
                }
            } else {
                Analytics.getInstance().logEvent("mine_music_choice_mark_as_new");
                if (musicStore.setNewFlags(adapter.getCheckedItems(), true)) {
                    showLongToast(R.string.fragment_choice_list_mark_new_success_tips);
                    Analytics.getInstance().logEvent("mine_music_choice_mark_as_new_success");
                } else {
                    showLongToast(R.string.fragment_choice_list_mark_new_fail_tips);
                    Analytics.getInstance().logEvent("mine_music_choice_mark_as_new_fail");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Pops the back stack after success, failure or a caught exception, but not after the
        // early return when a guard fails.
        fragmentManager.popBackStack();
    }

    /**
     * Opens the playlist chooser over rl_root with ExitPopTwice set to false. The chosen playlist
     * goes to AddToPlaylistListener, which adds the songs and pops this screen.
     */
    private void showAddToPlaylistDialog() {
        try {
            PlaylistChooserFragment playlistChooser = new PlaylistChooserFragment();
            Bundle bundle = playlistChooser.getCleanArguments();
            bundle.putBoolean("ExitPopTwice", false);
            playlistChooser.setArguments(bundle);
            playlistChooser.setListener(playlistListener);
            navigator.showFragment(R.id.rl_root, playlistChooser, playlistChooser.getTitle(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs as the Delete task's work and deletes each checked song one at a time through
     * musicStore. With five songs checked and two deleteMedia calls returning false, totalCount is
     * 5, successCount 3 and failCount 2.
     */
    private void deleteSelectedSongs() {
        if (adapter == null || musicStore == null || adapter.getCheckedItems() == null) {
            return;
        }

        try {
            List<MusicInfo> checkedItems = adapter.getCheckedItems();
            // An empty selection leaves totalCount unchanged and logs nothing.
            if (checkedItems.size() > 0) {
                totalCount = checkedItems.size();
                Analytics.getInstance().logEvent("mine_music_choice_delete_start", "totalCount", totalCount);
                // A false from deleteMedia or an exception only counts a failure and the loop
                // continues.
                for (MusicInfo musicInfo : checkedItems) {
                    Analytics.getInstance().logEvent("mine_music_choice_delete");
                    boolean deleted = false;
                    try {
                        deleted = musicStore.deleteMedia(musicInfo);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (deleted) {
                        successCount++;
                        Analytics.getInstance().logEvent("mine_music_choice_delete_success");
                    } else {
                        failCount++;
                        Analytics.getInstance().logEvent("mine_music_choice_delete_fail");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the three counts and toasts them in a message built from three string resources, e.g.
     * start text, 3, end text, 2, fail text. The counters reset before finishLoading. If building
     * the message throws, the catch skips both the reset and finishLoading.
     */
    private void reportDeleteResult() {
        try {
            Analytics.getInstance().logEvent("mine_music_choice_delete_finish", "totalCount", totalCount, "successCount", successCount,
                    "failCount", failCount);

            showToast(getResources().getString(R.string.fragment_music_choice_list_delete_success_tips_start) + " " + successCount
                    + " " + getResources().getString(R.string.fragment_music_choice_list_delete_success_tips_end) + " " + failCount
                    + " " + getResources().getString(R.string.fragment_music_choice_list_delete_fail_tips));

            totalCount = 0;
            successCount = 0;
            failCount = 0;

            finishLoading();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes the checked songs from the playlist loaded in readArguments with one removeMusicList
     * call, whose boolean picks the toast. The screen closes afterwards unless a guard returned
     * early.
     */
    private void deleteSelectedFromPlaylist() {
        if (adapter == null || playlist == null || playlistStore == null || adapter.getCheckedItems() == null) {
            return;
        }

        try {
            Analytics.getInstance().logEvent("mine_music_choice_delete_from_playlist");
            if (playlistStore.removeMusicList(playlist, adapter.getCheckedItems())) {
                showLongToast(R.string.fragment_play_list_music_delete_dialog_success_tips);
                Analytics.getInstance().logEvent("mine_music_choice_delete_from_playlist_success");
            } else {
                showLongToast(R.string.fragment_play_list_music_delete_dialog_fail_tips);
                Analytics.getInstance().logEvent("mine_music_choice_delete_from_playlist_fail");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        fragmentManager.popBackStack();
    }
}
