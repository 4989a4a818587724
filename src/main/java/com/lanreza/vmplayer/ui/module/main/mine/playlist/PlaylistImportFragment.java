/*
 * Shows the music library as a multi-select list and adds the checked songs to the playlist whose
 * id comes in the fragment arguments. readArguments gets the shared music repository, thumbnail
 * loader and playlist manager, and registers two listeners; both post MSG_SHOW_LIST, and the
 * handler answers with refreshList. The checked state lives only in the ListView, by position, and
 * adapter positions index the same rows. An import runs as a PlaylistImportTask: it shows
 * progressDialog, calls doImport off the main thread, then clears the selection and pops the back
 * stack. onDestroyView unregisters both listeners and sets needsReload, so the next onResume drops
 * stale checks.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.cache.music.MusicCache;
import com.lanreza.vmplayer.api.data.cache.music.MusicPathFilter;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.TaskExecutor;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放列表导入界面
 */
public class PlaylistImportFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    // 媒体库
    private MusicPathFilter musicRepository;
    /**
     * The loader side of the same MusicDataManager; only its isLoading() is read, in scanMusic, to
     * decide whether to show the loading state.
     */
    private MusicCache scanner;
    // 音乐播放列表
    private MusicPlaylistSetManager playlistRepository;
    // 主界面
    private ListView listView;
    /**
     * Adapter rows and ListView positions must stay index-aligned, because selection is read from
     * listView.isItemChecked(i) and then resolved through adapter.getSong(i).
     */
    private PlaylistImportAdapter adapter;
    private LinearLayout emptyTipsLayout;
    private LinearLayout footerLayout;
    private ImageView refreshButton;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    private TextView importButton;
    private TextView selectAllButton;
    // 进度对话框
    ProgressDialog progressDialog;
    // 是否重新加载
    private boolean needsReload;
    // 播放列表Id
    private long playlistId;
    /**
     * Resolved once from playlistId in readArguments; if the lookup gives null, doImport skips all
     * work and returns false.
     */
    private MusicPlaylist playlist;
    // 异步任务
    private AsyncTask importTask;
    // 音乐播放器
    private ThumbnailLoader thumbnailLoader;

    /**
     * 数据变更回调
     */
    private DataChangeListener changeListener = new PlaylistImportChangeListener(
            this);

    /**
     * 回调
     */
    Handler handler = new PlaylistImportHandler(this);

    // 播放回调
    private ThumbnailLoader.CompletionListener thumbnailListener = new PlaylistImportThumbnailListener(
            this);

    /**
     * 构造
     */
    public PlaylistImportFragment() {
        super();

        this.title = "PlaylistImportMusic";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 布局初始化
        rootView = inflater.inflate(R.layout.fragment_playlist_import_music_list,
                container, false);
        // rootView is assigned before initViews runs, because initViews looks up and wires the
        // views by id.
        initViews();
        initListeners();

        return rootView;
    }
    
    @Override
    protected void readArguments() {
        // 音乐数据管理器
        musicRepository = (MusicPathFilter) MusicDataManager.getInstance(context)
                .getSubject();
        scanner = (MusicCache) MusicDataManager.getInstance(context).getLoader();
        // Each data change now posts MSG_SHOW_LIST; the matching removeListener in onDestroyView
        // keeps registrations from piling up across view recreations.
        musicRepository.addListener(changeListener);

        // 音乐播放器
        thumbnailLoader = MusicThumbnailLoader.getInstance(context);
        thumbnailLoader.addListener(thumbnailListener);

        // 音乐播放列表管理器
        playlistRepository = (MusicPlaylistSetManager) PlaylistDataFactory
                .getInstance(context).getSource();
        Bundle bundle = getArguments();
        // Bundle.getLong gives 0 when the key is absent, and 0 is then looked up like any other
        // id.
        playlistId = bundle.getLong("PlaylistId");
        playlist = playlistRepository.findPlaylistById(playlistId);
    }
    
    /**
     * 界面初始化
     */
    protected void initViews() {
        // 播放列表导入界面
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.iv_refresh, this);
        setOnClickListener(R.id.tv_import_music, this);
        setOnClickListener(R.id.tv_scan_music, this);
        setOnClickListener(R.id.tv_select_all, this);

        refreshButton = (ImageView) findView(R.id.iv_refresh);
        loadingProgress = (ProgressBar) findView(R.id.pb_loading);
        loadingText = (TextView) findView(R.id.tv_loading);
        emptyTipsLayout = (LinearLayout) findView(R.id.ll_empty_tips);
        footerLayout = (LinearLayout) findView(R.id.ll_footer);
        importButton = (TextView) findView(R.id.tv_import_music);
        selectAllButton = (TextView) findView(R.id.tv_select_all);

        // progressDialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(getResources().getString(R.string.app_name));
        progressDialog
                .setMessage(getResources()
                        .getString(R.string.fragment_private_video_import_video_dialog_msg));
        progressDialog.setIndeterminate(false);
        // Back can close the dialog, but no cancel listener is attached, so closing it does not
        // stop a running import.
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        // listView
        listView = (ListView) findView(R.id.lv_music_list);
        adapter = new PlaylistImportAdapter(context, listView);
        listView.setAdapter(adapter);
        // Multiple-choice mode makes the ListView hold the checked positions and toggle the tapped
        // row before onItemClick is called.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);
    }

    /**
     * 监听器初始化
     */
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for fresh data on every resume; any resulting change comes back through
        // changeListener as MSG_SHOW_LIST.
        musicRepository.updateCache();
        refreshList();

        // Only onDestroyView sets needsReload, so checks left from a destroyed view are cleared
        // once, after the list has been refreshed.
        if (needsReload) {
            clearSelection();
            updateSelectionUi();
            needsReload = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        musicRepository.removeListener(changeListener);
        thumbnailLoader.removeListener(thumbnailListener);
        needsReload = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                fragmentManager.popBackStack();
                break;
            case R.id.iv_refresh :
            // The refresh icon and the scan text start the same scan; only the analytics event
            // differs.
            case R.id.tv_scan_music :
                // 扫描音乐
                scanMusic();
                
                if (v.getId() == R.id.iv_refresh) {
                    Analytics.getInstance().logEvent("click_mine_playlist_import_refresh");
                } else {
                    Analytics.getInstance().logEvent("click_mine_playlist_import_scan");
                }
                break;
            case R.id.tv_select_all :
                toggleSelectAll();
                break;
            case R.id.tv_import_music :
                // While the task is RUNNING, a second tap shows a toast instead of starting a
                // parallel import.
                if (!isImporting()) {
                    startImport();
                } else {
                    showShortToast(R.string.fragment_playlist_import_music_import_dialog_msg);
                }
                break;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick
     * (android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // By now the ListView has already toggled the tapped row; redrawing updates the check
        // icons, and the non-loading update recounts the selection.
        adapter.notifyDataSetChanged();

        updateViewState(false);
    }

    /**
     * 扫描音乐
     */
    private void scanMusic() {
        // 扫描音乐
        musicRepository.updateCache();

        // The scan is always requested. The loading state is shown only when the scanner reports
        // it is loading; otherwise the screen stays as it is.
        if (scanner.isLoading()) {
            // 更新界面
            updateViewState(true);
        }
    }

    // 切换选中状态
    protected void toggleSelectAll() {
        // If every row is checked, all rows are cleared; otherwise, even with some rows checked,
        // all rows are checked. On an empty list isAllChecked is true, so deselectAll runs and
        // changes nothing.
        if (isAllChecked()) {
            deselectAll();
        } else {
            selectAll();
        }
    }

    /**
     * 全部选中
     */
    protected void selectAll() {
        setAllItemsChecked(true);
    }

    /**
     * 反选
     */
    protected void deselectAll() {
        setAllItemsChecked(false);
    }

    /**
     * 选中或取消选中全部项
     * 
     * @param isChecked 是否选中
     */
    private void setAllItemsChecked(boolean isChecked) {
        // Before initViews has created the list and adapter, this does nothing, and the selection
        // UI is not touched.
        if (listView != null && adapter != null) {
            for (int i = 0; i < adapter.getCount(); ++i) {
                listView.setItemChecked(i, isChecked);
            }

            adapter.notifyDataSetChanged();
            updateSelectionUi();
        }
    }

    /**
     * 判断是否全选
     * 
     * @return
     */
    protected boolean isAllChecked() {
        // An empty list counts as all checked because the loop never runs. With 3 rows and row 1
        // unchecked, it returns false at i = 1.
        boolean isAllChecked = false;
        if (listView != null && adapter != null) {
            // 从头到尾遍历所有项，如果有一项是未选中的则表明未全选，如果全是选中的则表明全选
            for (int i = 0; i < adapter.getCount(); ++i) {
                if (!listView.isItemChecked(i)) {
                    return isAllChecked;
                }
            }
            isAllChecked = true;
        }

        return isAllChecked;
    }

    /**
     * 获取选中项的个数
     * 
     * @return
     */
    protected int getCheckedCount() {
        // Walks every position, since the checked count is not kept anywhere else; this runs on
        // each selection UI update.
        int count = 0;
        if (listView != null && adapter != null) {
            // 从头到尾遍历所有项，如果为选中状态则计数
            for (int i = 0; i < adapter.getCount(); ++i) {
                if (listView.isItemChecked(i)) {
                    ++count;
                }
            }
        }

        return count;
    }
    
    /**
     * 清空操作，取消选中
     */
    final void clearSelection() {
        // Also called by PlaylistImportTask when an import ends; notifyDataSetChanged makes the
        // rows redraw their check icons from the cleared state.
        listView.clearChoices();
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 更新显示内容
     * @param isLoading
     */
    private void updateViewState(boolean isLoading) {
        // While loading, a list that already has rows stays visible under the spinner, and an
        // empty one shows the loading text instead; when not loading, the empty tips replace the
        // loading text and the refresh icon comes back.
        if (isLoading) {
            if (adapter.getCount() > 0) {
                loadingText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                loadingText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            }

            emptyTipsLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getCount() > 0) {
                emptyTipsLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                emptyTipsLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            }
            
            loadingText.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }

        // Every visibility change ends here, so the import button and the select-all label always
        // follow the current checks.
        updateSelectionUi();
    }

    /**
     * 重新加载列表
     */
    final void refreshList() {
        // Called from the handler after a data change or a finished thumbnail pass. The non-loading
        // update below ends any loading state.
        adapter.refresh();
        updateViewState(false);
    }

    /**
     * 更新选中内容
     */
    private void updateSelectionUi() {
        // Example: with 2 of 5 checked, import is enabled and the label is the select-all text
        // plus " (2)"; with 5 of 5 it reads the unselect-all text plus " (5)". An empty list gives
        // a disabled import and the unselect-all text with " (0)".
        int checkedCount = getCheckedCount();
        // 导入
        if (checkedCount > 0) {
            importButton.setEnabled(true);
        } else {
            importButton.setEnabled(false);
        }

        // 全选
        if (isAllChecked()) {
            selectAllButton
                    .setText(getResources().getString(
                            R.string.fragment_choice_list_un_select_all_btn_text)
                            + " (" + checkedCount + ")");
        } else {
            selectAllButton
                    .setText(getResources().getString(
                            R.string.fragment_choice_list_select_all_btn_text)
                            + " (" + checkedCount + ")");
        }
    }

    /**
     * 开始导入
     */
    private void startImport() {
        // A running task is cancelled first, and a new PlaylistImportTask replaces the reference,
        // because an AsyncTask instance can execute only once.
        cancelImport();
        importTask = null;
        importTask = new PlaylistImportTask(this);
        TaskExecutor executer = new TaskExecutor();
        executer.executeTask(importTask, true, new Void[0]);
    }

    /**
     * 将选中的歌曲导入播放列表
     * @return
     */
    final boolean doImport() {
        boolean ret = false;
        if (playlist != null) {
            try {
                List<MusicInfo> playListSongs = new ArrayList<MusicInfo>();
                // Checked positions are gathered in list order; null songs are skipped, so the
                // list passed on can be shorter than the checked count.
                for (int i = 0; i < adapter.getCount(); ++i) {
                    if (listView.isItemChecked(i)) {
                        MusicInfo song = adapter.getSong(i);
                        if (song != null) {
                            playListSongs.add(song);
                        }
                    }
                }
    
                Analytics.getInstance().logEvent("mine_playlist_import_add_song");
                // doImport runs in doInBackground, so the toasts are posted to the handler's
                // thread. Result 1 shows the success toast and 2 the failure toast; any other
                // value shows no toast.
                switch (playlistRepository.addMusicList(playlist, playListSongs)) {
                    case 1 :
                        handler.post(() -> showLongToast(R.string.fragment_playlist_import_music_import_success_tips));
                        Analytics.getInstance().logEvent("mine_playlist_import_add_song_success");
                        break;
                    case 2 :
                        handler.post(() -> showLongToast(R.string.fragment_playlist_import_music_import_fail_tips));
                        Analytics.getInstance().logEvent("mine_playlist_import_add_song_fail");
                        break;
                }
                // True means only that addMusicList returned without throwing, whatever result
                // code it gave.
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * 表明当前是否正在导入
     * 
     * @return
     */
    public boolean isImporting() {
        // Only RUNNING counts as importing; a PENDING or FINISHED task does not.
        return importTask != null
                && importTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * 取消导入任务
     * 
     * @return
     */
    public boolean cancelImport() {
        // Calls cancel(true), which allows interrupting the worker, only for a running task that
        // is not already cancelled; in every other case it returns false without touching the
        // task.
        return importTask != null && isImporting()
                && !importTask.isCancelled() ? importTask.cancel(true) : false;
    }
}
