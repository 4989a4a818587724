/*
 * Base fragment that shows a sectioned, fast-scrolling list of local videos. It switches between
 * the list, a loading label and empty-state tips. Subclasses supply the adapter, default sort
 * type, data key and hooks for scan and open events. While its view exists it listens on the
 * shared video data source, and each change is posted to refreshHandler, which calls
 * refreshVideos. refreshVideos also runs on every resume and on every accepted sort change.
 * Tapping a row opens a detail fragment holding that section's videos.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoCache;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.data.sort.SimpleMediaDataSorter;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.layout.IndexListView;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本的视频列表
 */
public abstract class BaseVideoListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected IndexListView videoListView;
    private BaseVideoListAdapter adapter;
    /**
     * This stays null until initViews runs, which is why getSortType checks it before use.
     */
    protected SimpleMediaDataSorter sorter;
    
    private LinearLayout emptyTipsView; // 提示信息
    private TextView loadingView; // 加载中

    private VideoPathFilter dataManager; // 视频数据
    private VideoCache selectionManager;

    /** 数据变化监听器 */
    private DataChangeListener dataListener = new MediaChangeListener(this);

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * Data-change callbacks from any thread therefore run refreshVideos there.
     */
    Handler refreshHandler = new RefreshHandler(this);

    public BaseVideoListFragment() {
        useChildFragmentManager = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_video_base, container, false);
        // initViews must run before onAfterInit, so subclass hooks find the list, adapter and
        // sorter already set up.
        initViews();
        onAfterInit();
        return rootView;
    }

    @Override
    protected void readArguments() {
    }

    protected void initViews() {
        
        // The sorter is built before createAdapter, so subclass adapters can be constructed with
        // it.
        sorter = new SimpleMediaDataSorter(context, getDataKey(), getDefaultSortType());
        
        this.setOnClickListener(R.id.tv_scan_video, this);
        loadingView = (TextView) findView(R.id.tv_loading);
        emptyTipsView = (LinearLayout) findView(R.id.ll_empty_tips);
        videoListView = (IndexListView) findView(R.id.lv_local_video);
        // 使用adapter，生成列表
        adapter = createAdapter();
        videoListView.setAdapter(adapter);
        videoListView.setFastScrollEnabled(true);
        
        videoListView.setIndexMode(0);
        videoListView.setOnItemClickListener(this);

        // Listen data source
        dataManager = (VideoPathFilter) ExternalMediaSource.getInstance(context).getSubject();
        selectionManager = (VideoCache) ExternalMediaSource.getInstance(context)
                .getLoader();
        // This registration is undone in onDestroyView. The two must stay paired so a destroyed
        // view no longer receives refresh messages.
        dataManager.addListener(dataListener);

    }

    protected void onAfterInit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while another screen was in front show up.
        refreshVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // dataManager is assigned in initViews, so this relies on onCreateView having run for this
        // view.
        dataManager.removeListener(dataListener);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan_video:
                // The scan starts first, so by the time onScanRequested runs the loading state may
                // already be shown.
                startScan();
                onScanRequested();
                break;
            default:
                break;
        }
    }

    /**
     * 获取视频总数
     */
    public int getVideoCount() {
        // Before initViews runs, the adapter is null and the count is reported as 0.
        if ( null == adapter ) {
            return 0;
        }
        
        return adapter.getCount();
    }

    /**
     * 应用排序
     */
    public void applySort(MediaDataSorter.SortType sortType, boolean ascending) {
        // A null sort type leaves both the sorter and the list untouched.
        if ( null == sortType ) {
            return;
        }
        
        // The sorter is changed in place, then refreshVideos clears the adapter and updates the
        // views, so the new order applies at once.
        sorter.setSortType(sortType);
        sorter.setAscending(ascending);
        
        refreshVideos();
    }

    /**
     * 获取排序方式
     */
    public int getSortType() {
        // Maps the sort type to an int: Number gives 1. Any other type, or a missing sorter, gives
        // 0.
        int sortType = 0;
        
        if ( null != sorter ) {
            switch (sorter.getSortType()) {
            case Number:
                sortType = 1;
                break;
            default:
                break;
            }
        }
        
        return sortType;
    }

    /**
     * 扫描
     */
    private void startScan() {
        // Start scan path.
        dataManager.updateCache();
        // The views switch to the refreshing state only while the loader reports loading;
        // otherwise they are left as they are.
        if (selectionManager.isLoading()) {
            updateEmptyState(true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        
        // The position selects a section. The call returns that section's videos, or null, in
        // which case the tap does nothing.
        List infoList = adapter.getItemsInSection(position);
        if ( null != infoList ) {
            
            // trans
            List videoList = new ArrayList();
            // Copying into a new ArrayList gives the detail screen a separate list object from the
            // one the adapter returned.
            videoList.addAll(infoList);
            
            // title
            String sectionTitle = adapter.getSectionTitle(position);
            
            // 创建Fragment
            LocalVideoDetailFragment fragment = new LocalVideoDetailFragment();
            
            //VideoListData构建
            BaseVideoListAdapter.VideoListData data = new BaseVideoListAdapter.VideoListData();
            data.setVideos(videoList);
            
            //参数设置
            Bundle bundle = fragment.getCleanArguments();
            bundle.putString("VideoListName", sectionTitle);
            bundle.putSerializable("VideoList", data);
            // The next step casts getParentFragment() to BaseFragment to reach its navigator. The
            // parent must therefore be a BaseFragment, or the tap throws ClassCastException.
            fragment.setArguments(bundle);
            
            ((BaseFragment)getParentFragment()).getNavigator().showFragment(R.id.rl_root, fragment, fragment.getTitle(), true);
            
            // This hook runs only after the detail fragment has been handed to the navigator.
            onVideoListOpened();
            
        }
    }
    
    protected abstract BaseVideoListAdapter createAdapter();
    
    protected abstract MediaDataSorter.SortType getDefaultSortType();
    
    protected abstract String getDataKey();
    
    protected abstract void onScanRequested();
    
    protected abstract void onVideoListOpened();
    
    /**
     * 根据是否正在刷新，切换列表、加载中和空提示的显示
     */
    private void updateEmptyState(boolean shouldShowRefreshing) {
        // Example: while refreshing with 0 items, the loading label shows and the list hides. With
        // 5 items the list stays visible instead, and in both cases the empty tips hide.
        if (shouldShowRefreshing) {
            if (adapter.getCount() > 0) {
                loadingView.setVisibility(View.GONE);
                videoListView.setVisibility(View.VISIBLE);
            }  else { 
                loadingView.setVisibility(View.VISIBLE);
                videoListView.setVisibility(View.GONE);
            }
            
            emptyTipsView.setVisibility(View.GONE);
        } else {
            // When not refreshing, 0 items show the empty tips and any other count shows the list.
            // The loading label always hides in this branch.
            if (adapter.getCount() > 0) {
                emptyTipsView.setVisibility(View.GONE);
                videoListView.setVisibility(View.VISIBLE);
            } else {
                emptyTipsView.setVisibility(View.VISIBLE);
                videoListView.setVisibility(View.GONE);
            }

            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新视频列表
     */
    final void refreshVideos() {
        
        // Clearing first means the empty-state choice below is made on the adapter's count after
        // the clear.
        adapter.clear();
        
        updateEmptyState(false);
        
    }

}
