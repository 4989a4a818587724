/*
 * Base screen for the user's music playlists. initViews wires the views, a PlaylistAdapter, the
 * long-press menu fragment, the add, rename and delete dialogs and the three data objects from
 * PlaylistDataFactory, then registers changeListener with the store. A data change travels through
 * PlaylistChangeListener and PlaylistHandler to refreshEmptyState, which reloads the adapter and
 * switches between the list and the empty tips; onResume does the same. A long press records
 * selectedPlaylist and opens the menu, whose choice opens the rename or delete dialog, and those
 * dialogs clear the selection on either button.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetCleaner;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetLoader;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public abstract class PlaylistFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ChoiceDialogFragment.OnChoiceListener,
        PlaylistAdapter.OnPlaylistOptionListener {
    // view
    protected TextView loadingText;
    protected LinearLayout emptyTips;
    protected ListView listView;

    // adapter
    protected PlaylistAdapter adapter;

    // fragment
    protected PlaylistMenuFragment menuFragment;

    /**
     * Playlist chosen by the last long press. It is read by onChoice and by the rename and delete
     * listeners, which reset it to null after either button.
     */
    protected MusicPlaylist selectedPlaylist;

    // dialog
    protected InputDialogFragment addDialog, renameDialog;
    protected ConfirmDialogFragment deleteDialog;

    // data source & repository & listener
    protected MusicPlaylistSetCleaner playlistStore;
    protected MusicPlaylistSetLoader playlistLoader;
    protected MusicPlaylistSetManager playlistSet;
    /**
     * Created once with the fragment, so the same instance added in initViews is removed in
     * onDestroy.
     */
    protected DataChangeListener changeListener = new PlaylistChangeListener(this);

    // handler
    Handler handler = new PlaylistHandler(this);

    // callback
    private InputDialogFragment.InputListener addListener = new AddPlaylistDialogListener(this);
    /**
     * These listeners are created in field initializers, so they already exist when initViews
     * passes them to the dialogs.
     */
    private InputDialogFragment.InputListener renameListener = new RenamePlaylistDialogListener(this);
    private ConfirmDialogFragment.ConfirmListener deleteListener = new DeletePlaylistDialogListener(this);

    @Override
    protected void readArguments() {
    }

    protected void initViews() {
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.iv_add, this);
        setOnClickListener(R.id.tv_create_playlist, this);
        loadingText = (TextView) findView(R.id.tv_loading);
        emptyTips = (LinearLayout) findView(R.id.ll_empty_tips);
        listView = (ListView) findView(R.id.lv_playlist);

        adapter = new PlaylistAdapter(context, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // One menu fragment is reused for every long press, and its choices arrive in onChoice.
        menuFragment = new PlaylistMenuFragment();
        menuFragment.setListener(this);

        // dialog
        addDialog = new InputDialogFragment();
        addDialog.configure(getResources().getString(R.string.fragment_play_list_add_dialog_hint),
                getResources().getString(R.string.fragment_play_list_add_dialog_left_text),
                getResources().getString(R.string.fragment_play_list_add_dialog_right_text),
                addListener);

        renameDialog = new InputDialogFragment();
        renameDialog.configure(getResources().getString(R.string.fragment_play_list_rename_dialog_hint),
                getResources().getString(R.string.fragment_play_list_rename_dialog_left_text),
                getResources().getString(R.string.fragment_play_list_rename_dialog_right_text),
                renameListener);

        deleteDialog = new ConfirmDialogFragment();
        deleteDialog.configure(getResources().getString(R.string.fragment_play_list_delete_dialog_title),
                getResources().getString(R.string.fragment_play_list_delete_dialog_content),
                getResources().getString(R.string.fragment_play_list_delete_dialog_left_text),
                getResources().getString(R.string.fragment_play_list_delete_dialog_right_text),
                deleteListener);

        // data
        playlistStore = (MusicPlaylistSetCleaner) PlaylistDataFactory.getInstance(context).getSubject();
        playlistLoader = (MusicPlaylistSetLoader) PlaylistDataFactory.getInstance(context).getLoader();
        playlistSet = (MusicPlaylistSetManager) PlaylistDataFactory.getInstance(context).getSource();
        // Paired with removeListener in onDestroy.
        playlistStore.addListener(changeListener);
    }

    protected void onExtraInit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list and the empty state are rebuilt on every resume, in addition to the refreshes
        // triggered by change notifications.
        refreshEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the store from calling back into a destroyed fragment. If initViews
        // never ran, playlistStore is null and this call throws.
        playlistStore.removeListener(changeListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                fragmentManager.popBackStack();
                break;
            // The add icon and the create-playlist text both open the same add dialog.
            case R.id.iv_add:
                showAddDialog();
                break;
            case R.id.tv_create_playlist:
                showAddDialog();
                break;
        }
    }

    protected void showAddDialog() {
        // addDialog is set only by initViews; before that runs, nothing is shown and no event is
        // logged.
        if (addDialog != null) {
            addDialog.show(fragmentManager, addDialog.getTitle());

            Analytics.getInstance().logEvent("click_mine_playlist_add");
        }
    }

    /**
     * Example: after a change leaves zero playlists, count is 0, so the empty tips appear and the
     * list is hidden.
     */
    final void refreshEmptyState() {
        adapter.reload();
        int count = adapter.getCount();
        if (count > 0) {
            emptyTips.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyTips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onChoice(int item) {
        // A choice made with no recorded long press is ignored.
        if (selectedPlaylist == null) {
            return;
        }

        switch (item) {
            // rename
            case 1:
                String preName = selectedPlaylist.getName();
                // A new dialog is built each time so that its arguments carry the selected
                // playlist's current name under PreShowText.
                renameDialog = new InputDialogFragment();
                renameDialog.configure(getResources().getString(R.string.fragment_play_list_rename_dialog_hint),
                        getResources().getString(R.string.fragment_play_list_rename_dialog_left_text),
                        getResources().getString(R.string.fragment_play_list_rename_dialog_right_text),
                        renameListener);
                Bundle args = renameDialog.getCleanArguments();
                args.putString("PreShowText", preName);
                renameDialog.setArguments(args);
                renameDialog.show(fragmentManager, renameDialog.getTitle());
                break;
            // remove
            case 2:
                // When confirmed, DeletePlaylistDialogListener deletes selectedPlaylist.
                deleteDialog.show(fragmentManager, deleteDialog.getTitle());
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position,
                                   long id) {
        // The playlist is taken from playlistSet by position, not from the adapter's copy.
        selectedPlaylist = playlistSet.getPlaylistAt(position);

        navigator.showFragmentWithAnimation(R.id.rl_root,
                menuFragment, menuFragment.getTitle(), true,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);

        Analytics.getInstance().logEvent("click_mine_playlist_item_long_press");
        // Returning true consumes the long press, so the list does not also report an item click.
        return true;
    }
}
