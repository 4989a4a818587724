/*
 * Shows and manages the private video list. initViews wires the buttons, the sort popup and the
 * list adapter, and registers listeners with the privacy data manager and the thumbnail loader;
 * onDestroyView removes them. Data changes and thumbnail completion post to the handler, which
 * calls refreshList. refreshList calls the adapter's clear and then picks which of the list,
 * loading text, empty tips, refresh button and progress bar are visible, based on the loader's
 * isLoading flag and the adapter's count. Tapping a row plays the whole list starting from that
 * row. The add and export buttons open child fragments, and the row menu's export choice exports
 * the selected video.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.PrivacyVideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoCache;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoPathFilter;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoScanCache;
import com.lanreza.vmplayer.api.data.sort.ExtendedMediaDataSorter;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.video2.VideoThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayerLauncher;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私视频管理
 */
public class PrivateVideoFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        MediaSortAdapter.OnPositionChangeListener, ChoiceDialogFragment.OnChoiceListener {

    private IndexListView videoListView;
    private PrivateVideoListAdapter adapter;
    private ImageView refreshButton;
    private ProgressBar loadingProgress;
    private TextView loadingText;
    private LinearLayout emptyTips;
    private PrivateVideoMenuFragment detailPopup;
    /**
     * Parallel to sortTitleIds: the same index is the same option. The order must match the 0-4
     * codes returned by getSortType.
     */
    private final int[] iconIds = {R.drawable.icon_list_sort_by_name,
            R.drawable.icon_list_sort_by_date, R.drawable.icon_list_sort_by_status,
            R.drawable.icon_list_sort_by_size,
            R.drawable.icon_list_sort_by_type};
    /**
     * Package-private because PrivateVideoSortListener looks up the tapped title here. The popup
     * is built from this same array, so popup positions index it directly.
     */
    final int[] sortTitleIds = {R.string.popup_window_media_more_option_item_sort_by_name,
            R.string.popup_window_media_more_option_item_sort_by_date,
            R.string.popup_window_media_more_option_item_sort_by_status,
            R.string.popup_window_media_more_option_item_sort_by_size,
            R.string.popup_window_media_more_option_item_sort_by_type};
    private ImageView moreButton;
    private OptionPopupWindow sortPopup;
    private ExtendedMediaDataSorter sortSetting;
    private OptionPopupWindow.OptionSelectedListener sortListener = new PrivateVideoSortListener(this);
    private PrivacyVideoInfo lastSelected;
    /**
     * Gets this fragment's data listener and receives updateCache requests from the refresh
     * button.
     */
    private PrivacyVideoPathFilter dataManager;
    /**
     * Only its isLoading flag is read here, to choose between the loading and idle layouts.
     */
    private PrivacyVideoCache importChecker;
    /**
     * Performs the single-video export chosen from the row menu.
     */
    private PrivacyVideoScanCache exporter;
    private ThumbnailLoader thumbnailLoader;
    /**
     * Set when a row's menu is opened, then read and cleared in onChoice.
     */
    private PrivacyVideoInfo selectedVideo;
    private PrivateVideoImportFragment importFragment;
    private PrivateVideoExportFragment exportFragment;
    private DataChangeListener dataListener = new PrivateVideoDataListener(this);
    private final String logTag = "PrivacyVideo";
    private ThumbnailLoader.CompletionListener thumbnailListener = new PrivateVideoThumbnailListener(this);
    /**
     * Package-private so the listeners can post to it. It is created during field initialization
     * with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and that thread must have one.
     */
    Handler handler = new PrivateVideoHandler(this);

    @Override
    protected void readArguments() {
    }

    public PrivateVideoFragment() {
        this.title = "PrivateVideo";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_private_video, container, false);

        initViews();

        // Runs after initViews; the body is empty, so every setup step lives in initViews.
        initData();
        return rootView;
    }

    /**
     * 初始化View
     */
    protected void initViews() {
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.iv_add, this);
        setOnClickListener(R.id.iv_export, this);
        setOnClickListener(R.id.iv_refresh, this);
        setOnClickListener(R.id.iv_more, this);
        setOnClickListener(R.id.tv_import_video, this);
        // The sort settings use this key with Name as the default type.
        sortSetting = new ExtendedMediaDataSorter(context, "gPrivateVideoSortType", MediaDataSorter.SortType.Name);
        // The popup is built from iconIds and sortTitleIds, so its positions match the indexes
        // that the sort listener looks up.
        sortPopup = new OptionPopupWindow(context, iconIds, sortTitleIds, true);
        sortPopup.setOnOptionSelectedListener(sortListener);
        refreshButton = (ImageView) findView(R.id.iv_refresh);
        loadingProgress = (ProgressBar) findView(R.id.pb_loading);
        moreButton = (ImageView) findView(R.id.iv_more);
        loadingText = (TextView) findView(R.id.tv_loading);
        emptyTips = (LinearLayout) findView(R.id.ll_empty_tips);
        videoListView = (IndexListView) findView(R.id.lv_private_video);
        // The adapter receives the list view, this fragment and the shared sort settings.
        adapter = new PrivateVideoListAdapter(context, videoListView, this, sortSetting);
        videoListView.setAdapter(adapter);
        videoListView.setFastScrollEnabled(true);
        videoListView.setIndexMode(0);
        videoListView.setOnItemClickListener(this);
        // Replaced with a new instance each time a row's menu is opened in onPositionChanged.
        detailPopup = new PrivateVideoMenuFragment();
        detailPopup.setListener(this);
        // These casts assume PrivacyVideoDataManager returns these concrete types. Any other type throws
        // ClassCastException here.
        dataManager = (PrivacyVideoPathFilter) PrivacyVideoDataManager.getInstance(context).getSubject();
        importChecker = (PrivacyVideoCache) PrivacyVideoDataManager.getInstance(context).getLoader();
        exporter = (PrivacyVideoScanCache) PrivacyVideoDataManager.getInstance(context).getSource();
        // Each registration here is undone in onDestroyView. Because the listener objects are
        // fields, a recreated view registers the same instances again.
        dataManager.addListener(dataListener);
        thumbnailLoader = VideoThumbnailLoader.getInstance(context);
        thumbnailLoader.addListener(thumbnailListener);
    }

    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so returning from the import or export screen shows the
        // current list.
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lastSelected = null;
        // Without these removals, the data manager and the thumbnail loader would keep posting
        // refreshes to a fragment whose view has been destroyed.
        dataManager.removeListener(dataListener);
        thumbnailLoader.removeListener(thumbnailListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                fragmentManager.popBackStack();
                break;
            case R.id.iv_more: {
                // Marks the current sort in the popup before showing it, using getSortType's
                // position codes.
                sortPopup.updateCheckedState(getSortType());
                sortPopup.showAsDropDown(moreButton);
                Analytics.getInstance().logEvent("click_mine_privacy_video_more");
            }
            break;
            case R.id.iv_refresh: {
                onRefreshClick();
                Analytics.getInstance().logEvent("click_mine_privacy_video_refresh");
            }

            break;
            case R.id.iv_add:
                showAddFragment();
                Analytics.getInstance().logEvent("click_mine_privacy_video_add");
                break;
            case R.id.iv_export:
                showExportFragment();
                Analytics.getInstance().logEvent("click_mine_privacy_video_export");
                break;
            // The empty-state import button opens the same import screen as the add button.
            case R.id.tv_import_video:
                showAddFragment();
                Analytics.getInstance().logEvent("click_mine_privacy_video_import");
                break;
        }
    }

    /**
     * 获取当前排序类型
     *
     * @return 0:按名称 1:按日期 2:按状态  3:按大小   4:按类型
     */
    public int getSortType() {
        // Stays 0 for Name and for any type not listed. Example: Size gives 3, the position of the
        // sort-by-size title.
        int type = 0;
        if (sortSetting != null) {
            switch (sortSetting.getSortType()) {
                case Date:
                    type = 1;
                    break;
                case Status:
                    type = 2;
                    break;
                case Size:
                    type = 3;
                    break;
                case Type:
                    type = 4;
                    break;
            }
        }

        return type;
    }

    /**
     * 显示添加隐私视频页面
     */
    private void showAddFragment() {
        // A new import fragment is created on every tap.
        importFragment = new PrivateVideoImportFragment();
        navigator.showFragment(R.id.rl_root, importFragment, importFragment.getTitle(), true);
    }

    /**
     * 显示导出隐私视频页面
     */
    private synchronized void showExportFragment() {
        // The export screen gets its own list holding the adapter's items at the moment of the
        // tap.
        List exports = new ArrayList();
        exports.addAll(adapter.getItems());
        exportFragment = new PrivateVideoExportFragment();
        ChoiceListViewAdapter.ChoiceDataListInfo exportListInfo = new ChoiceListViewAdapter.ChoiceDataListInfo();
        exportListInfo.setChoiceDataList(exports);
        Bundle arguments = exportFragment.getCleanArguments();
        // Opens the export screen in multi-choice mode.
        arguments.putBoolean("MultiChoiceMode", true);
        arguments.putSerializable("ChoiceDataList", exportListInfo);
        exportFragment.setArguments(arguments);
        navigator.showFragment(R.id.rl_root, exportFragment, exportFragment.getTitle(), true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap during a phone call does nothing.
        if (!CallStateUtil.isInCall(context)) {
            // Music that is playing is paused and released before video playback starts.
            if (MusicPlayer.getInstance(context).isPlaying()) {
                MusicPlayer.getInstance(context).pause();
                MusicPlayer.getInstance(context).release();
            }
            /* 打开视频播放器 */
            List videolist = new ArrayList<>();
            // The tapped position indexes this copy, so tapping the third row starts playback at
            // index 2 and the rest of the list follows in sequence.
            videolist.addAll(adapter.getItems());
            VideoPlayerLauncher.getInstance(context).launchPlayer(new VideoPlayingList(videolist, PlayerMode.ListSequence,
                    (VideoInfo) videolist.get(position),
                    0));
            Analytics.getInstance().logEvent("click_mine_privacy_video_list_item");
        }
    }

    /**
     * 设置当前排序类型
     *
     * @param type 排序类型
     */
    public void setSortType(MediaDataSorter.SortType type, boolean isAscending) {
        // A null type is ignored. Otherwise the sort type and direction are saved and refreshList
        // is called at once.
        if (type != null) {
            sortSetting.setSortType(type);
            sortSetting.setAscending(isAscending);
            refreshList();
        }
    }

    /**
     * 刷新按钮点击
     */
    private void onRefreshClick() {
        // Asks the data manager to update its cache. If loading has already begun, the progress
        // state is shown right away; later updates arrive through dataListener.
        dataManager.updateCache();
        if (importChecker.isLoading()) {
            updateViewVisibility();
        }
    }

    /**
     * 刷新列表
     */
    final void refreshList() {
        // Called from onResume, setSortType and the handler.
        adapter.clear();
        updateViewVisibility();
    }

    /**
     * 更新显示状态
     */
    private void updateViewVisibility() {
        // Guards against calls made before initViews has assigned the views.
        if (importChecker != null && refreshButton != null && loadingProgress != null) {
            // While loading: the progress bar replaces the refresh button, and the list shows if
            // it has items, otherwise the loading text. When idle with 0 items, only the empty
            // tips show.
            if (importChecker.isLoading()) {
                refreshButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                if (adapter.getCount() > 0) {
                    loadingText.setVisibility(View.GONE);
                    videoListView.setVisibility(View.VISIBLE);
                } else {
                    loadingText.setVisibility(View.VISIBLE);
                    videoListView.setVisibility(View.GONE);
                }
                emptyTips.setVisibility(View.GONE);
            } else {
                refreshButton.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                if (adapter.getCount() > 0) {
                    emptyTips.setVisibility(View.GONE);
                    videoListView.setVisibility(View.VISIBLE);
                } else {
                    emptyTips.setVisibility(View.VISIBLE);
                    videoListView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // The cast requires the adapter to hold PrivacyVideoInfo items.
        selectedVideo = (PrivacyVideoInfo) adapter.getItemAt(position);
        // A new menu is created for each row, with this fragment as its choice listener.
        detailPopup = new PrivateVideoMenuFragment();
        detailPopup.setListener(this);
        navigator.showFragmentWithAnimation(R.id.rl_root, detailPopup, detailPopup.getTitle(), true, R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);
    }

    @Override
    public void onChoice(int choice) {
        // A choice with no selected video is ignored. Each handled choice clears the selection, so
        // the next choice needs another row to be picked.
        if (selectedVideo != null) {
            switch (choice) {
                // Only choice 4 acts here; any other choice just clears the selection.
                case 4: {//export
                    if (exporter.exportVideo(selectedVideo)) {
                        showLongToast(R.string.fragment_private_video_export_success_tips);
                    } else {
                        showLongToast(R.string.fragment_private_video_export_fail_tips);
                    }
                }
                    break;
            }
            selectedVideo = null;
        }
    }
}
