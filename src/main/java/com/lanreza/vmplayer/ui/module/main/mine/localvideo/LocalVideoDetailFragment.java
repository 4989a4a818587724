/*
 * Shows one local video folder. The folder name and its VideoInfo list arrive as arguments and are
 * kept in videoList. refreshList pushes that list into a LocalVideoAdapter when the view resumes,
 * or when a data change arrives through LocalVideoDataListener and DetailRefreshHandler. Tapping a
 * row stops music playback and starts the video player on the whole list, and select-all opens a
 * multi-choice page holding every item. A row's option button stores that row's video in
 * selectedVideo and opens a menu; its onChoice leads to a rename, delete or import dialog whose
 * listeners read that shared field, and the rename and delete listeners clear it.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoDataManager;
import com.lanreza.vmplayer.api.data.privacycache.PrivacyVideoScanCache;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayerLauncher;
import com.lanreza.vmplayer.api.player.video.VideoThumbnailProvider;
import com.lanreza.vmplayer.api.util.FileUtil;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.adapter.ChoiceListViewAdapter;
import com.lanreza.vmplayer.ui.common.adapter.media.MediaSortAdapter;
import com.lanreza.vmplayer.ui.common.dialog.ConfirmDialogFragment;
import com.lanreza.vmplayer.ui.common.dialog.InputDialogFragment;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.video.LocalVideoMenuFragment;
import com.lanreza.vmplayer.ui.module.main.mine.privatevideo.PrivateVideoVerifyFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b> 本地视频文件夹详情页<br/>
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class LocalVideoDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MediaSortAdapter.OnPositionChangeListener,
        ChoiceDialogFragment.OnChoiceListener {

    // 本地视频文件夹列表
    private List videoList;

    // 本地视频文件夹名称
    private String folderName;

    // 头部名称
    private TextView headerText;

    // 列表
    private IndexListView listView;

    // 列表适配器
    private LocalVideoAdapter listAdapter;

    // 媒体数据变化监听器
    private DataChangeListener dataListener = new LocalVideoDataListener(this);

    // 刷新Handler
    Handler handler = new DetailRefreshHandler(this);

    // 媒体过滤器
    private VideoPathFilter videoDataManager;

    // 媒体信息管理器
    VideoScanCache mediaManager;
    
    //导入文件夹
    PrivacyVideoScanCache importManager;

    // 媒体解析器
    private ThumbnailLoader thumbnailLoader;

    // 播放状态监听器
    private ThumbnailLoader.CompletionListener thumbnailListener = new ThumbnailListener(this);

    // 单个媒体脚标临时存放对象
    VideoInfo selectedVideo;

    // The three dialog listeners are created once per fragment and reused for every dialog; each
    // holds this fragment and works on its selectedVideo and managers.
    private InputDialogFragment.InputListener renameCallback = new RenameDialogListener(this);
    
    private ConfirmDialogFragment.ConfirmListener deleteCallback = new DeleteDialogListener(this);
    
    private PrivateVideoVerifyFragment.VerifyCallback importCallback = new ImportDialogListener(this);

    // videoList is created only here and is afterwards just cleared and refilled, so refreshList
    // always hands the adapter the same list object.
    public LocalVideoDetailFragment() {
        super();
        title = "LocalVideoDetail";
        videoList = new ArrayList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_video_detail, container, false);
        initViews();
        onViewsReady();
        return rootView;
    }
    
    @Override
    protected void readArguments() {
        // Clearing first means a repeated call replaces the list rather than appending to it.
        videoList.clear();
        Bundle args = getArguments();
        // folderName is never left null here: a missing bundle or a missing key gives an empty
        // string.
        if (args == null) {
            folderName = "";
        } else {
            folderName = args.getString("VideoListName");
            folderName = folderName == null ? "" : folderName;
            // A name that is an existing path is reduced with FileUtil.getFileName for display;
            // any other name is kept as given.
            if (new File(folderName).exists()) {
                folderName = FileUtil.getFileName(folderName);
            }
            BaseVideoListAdapter.VideoListData videoListData = (BaseVideoListAdapter.VideoListData) args
                    .getSerializable("VideoList");
            // A missing VideoList argument, or one holding a null video list, leaves videoList
            // empty.
            if (videoListData != null && videoListData.getVideos() != null) {
                videoList.addAll(videoListData.getVideos());
            }
        }
    }

    // Wires the clicks, builds the adapter with this fragment as its position listener, and
    // registers the data-change and thumbnail listeners that onDestroyView removes;
    // videoDataManager and mediaManager are the subject and the source of the same
    // ExternalMediaSource instance.
    protected void initViews() {
        // 添加监听器
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.tv_scan_video, this);
        setOnClickListener(R.id.iv_select_all, this);

        // 头部
        headerText = (TextView) findView(R.id.tv_header);
        headerText.setSelected(true);

        // 列表
        listView = (IndexListView) findView(R.id.lv_local_video);
        listAdapter = new LocalVideoAdapter(context, listView, this);
        listView.setAdapter(listAdapter);
        listView.setFastScrollEnabled(true);
        listView.setIndexMode(0);
        listView.setOnItemClickListener(this);

        // 媒体数据变化监听器初始化
        videoDataManager = (VideoPathFilter) ExternalMediaSource.getInstance(context).getSubject();
        mediaManager = (VideoScanCache) ExternalMediaSource.getInstance(context).getSource();
        // This registration is undone in onDestroyView, which keeps it paired with the view's
        // lifetime.
        videoDataManager.addListener(dataListener);
        importManager = (PrivacyVideoScanCache) PrivacyVideoDataManager.getInstance(context).getSource();

        // 播放状态监听器
        thumbnailLoader = VideoThumbnailProvider.getInstance(context);
        thumbnailLoader.addListener(thumbnailListener);
    }

    protected void onViewsReady() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新Videos
        videoDataManager.updateCache();
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 删除监听器
        videoDataManager.removeListener(dataListener);
        thumbnailLoader.removeListener(thumbnailListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            // 关闭
            fragmentManager.popBackStack();
            break;
        case R.id.iv_select_all:
            // 多选
            selectAll();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // During a phone call the tap is ignored entirely.
        if (!CallStateUtil.isInCall(context)) {
            if (MusicPlayer.getInstance(context).isPlaying()) {
                // Music is paused and released before the video starts, so the two do not play
                // together.
                MusicPlayer.getInstance(context).pause();
                MusicPlayer.getInstance(context).release();
            }

            // 播放
            List medias = new ArrayList<>();
            // The player gets a new list object holding the adapter's items; position indexes it
            // directly because the copy keeps the adapter's order.
            medias.addAll(listAdapter.getItems());
            VideoPlayingList playingList = new VideoPlayingList(medias, PlayerMode.ListSequence,
                    (VideoInfo) medias.get(position), 0);
            VideoPlayerLauncher.getInstance(context).launchPlayer(playingList);
            Analytics.getInstance().logEvent("click_mine_video_detail_list_item");
        }
    }

    /**
     * 更新顶部栏信息
     */
    private void updateHeader() {
        // folderName is null only if readArguments has not set it; the header then shows empty
        // text.
        if (folderName == null) {
            headerText.setText("");
        } else {
            headerText.setText(folderName);
        }
    }

    /**
     * 功能描述：刷新列表UI
     */
    final void refreshList() {
        // Runs from onResume and from DetailRefreshHandler. It rebuilds the adapter data, the index and
        // the header.
        listAdapter.setVideoList(videoList);
        updateHeader();
    }

    /**
     * 全选
     */
    public synchronized void selectAll() {
        // The choice page gets a new list holding every current adapter item, wrapped in a
        // ChoiceDataListInfo and passed with MultiChoiceMode set.
        List selectedList = new ArrayList<VideoInfo>();
        selectedList.addAll(listAdapter.getItems());

        ChoiceListViewAdapter.ChoiceDataListInfo videoInfo = new ChoiceListViewAdapter.ChoiceDataListInfo();
        videoInfo.setChoiceDataList(selectedList);

        VideoChoiceListFragment fragment = new VideoChoiceListFragment();
        Bundle bundle = fragment.getCleanArguments();
        bundle.putBoolean("MultiChoiceMode", true);
        bundle.putSerializable("ChoiceDataList", videoInfo);
        fragment.setArguments(bundle);
        navigator.showFragment(R.id.rl_root, fragment, fragment.getTitle(), true);
        Analytics.getInstance().logEvent("click_mine_video_detail_select_all");
    }

    @Override
    public void onPositionChanged(int position) {
        // 条目操作
        selectedVideo = (VideoInfo) listAdapter.getItemAt(position);
        LocalVideoMenuFragment dialog = new LocalVideoMenuFragment();
        // Setting this fragment as the listener is what routes the menu's choice back to onChoice.
        dialog.setListener(this);
        Bundle bundle = dialog.getCleanArguments();
        bundle.putBoolean("ManualClose", true);
        dialog.setArguments(bundle);
        navigator.showFragmentWithAnimation(R.id.rl_root, dialog, dialog.getTitle(),
                true, R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom,
                R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);
        Analytics.getInstance().logEvent("click_mine_video_detail_item_option");
    }

    @Override
    public void onChoice(int option) {
        // With no selected video, for example after a rename or delete dialog has cleared it,
        // every option is ignored.
        if (selectedVideo != null) {
            switch (option) {
            case 1:
                // 重命名
                showRenameDialog();
                break;
            case 2:
                // 删除
                showDeleteDialog();
                break;
            case 3:
                // 导入私密视频
                showExternalVerify();
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * 功能描述：显示重命名输入框<br/>
     * 
     */
    private void showRenameDialog() {
        // In each of the three show methods, any exception is printed and nothing is shown.
        try {
            String mediaName = selectedVideo.getFileName();
            InputDialogFragment inputDialog = new InputDialogFragment();
            inputDialog.configure(
                    getResources().getString(R.string.fragment_local_video_rename_dialog_hint),
                    getResources().getString(R.string.fragment_local_video_rename_dialog_left_text),
                    getResources().getString(R.string.fragment_local_video_rename_dialog_right_text),
                    renameCallback);
            Bundle bundle = inputDialog.getCleanArguments();
            // The input is prefilled with the current file name minus its extension;
            // RenameDialogListener passes the typed text to renameMedia.
            bundle.putString("PreShowText", FileUtil.getFileNameWithoutExtension(mediaName));
            inputDialog.setArguments(bundle);
            inputDialog.show(fragmentManager, inputDialog.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 显示删除确认框<br/>
     * 
     */
    private void showDeleteDialog() {
        try {
            ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            confirmDialog.configure(
                    getResources().getString(R.string.fragment_local_video_delete_dialog_title),
                    getResources().getString(R.string.fragment_local_video_delete_dialog_content),
                    getResources().getString(R.string.fragment_local_video_delete_dialog_left_text),
                    getResources().getString(R.string.fragment_local_video_delete_dialog_right_text), deleteCallback);
            // deleteCallback, passed to configure, is the DeleteDialogListener that performs the
            // deletion.
            confirmDialog.show(fragmentManager, confirmDialog.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 显示外链密码验证对话框<br/>
     * 
     */
    private void showExternalVerify() {
        try {
            PrivateVideoVerifyFragment verify = new PrivateVideoVerifyFragment();
            Bundle bundle = verify.getCleanArguments();
            // ExternalVerifyMode is set on the verify page, and importCallback receives its
            // verified or cancelled result.
            bundle.putBoolean("ExternalVerifyMode", true);
            verify.setArguments(bundle);
            verify.setCallback(importCallback);
            navigator.showFragment(R.id.rl_root, verify, verify.getTitle(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
