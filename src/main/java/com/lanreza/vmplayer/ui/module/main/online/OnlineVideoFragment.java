/*
 * Shows a paged list of online videos. loadVideos sends a request for currentPage, and
 * VideoListCallback fills the adapter, corrects currentPage on failure and records totalCount when
 * a short page arrives. Scrolling until the footer shows, with the list idle and no load in
 * flight, requests the next page. onScroll drops the footer once totalCount items are listed. A
 * cache-clear broadcast resets the paging state and reloads page 1. Tapping an item opens the
 * player only when the network is available.
 */
package com.lanreza.vmplayer.ui.module.main.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.module.main.online.old.YouTubePlayerActivity;
import com.lanreza.vmplayer.util.Analytics;
import com.lanreza.vmplayer.util.NetworkUtils;
import com.lanreza.vmplayer.util.network.NetworkRequest;
import com.seldavo.R;

public class OnlineVideoFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    ListView listView;
    View loadingView;
    private View footerView;
    ProgressBar footerProgress;
    /**
     * Set in onScroll and compared in onScrollStateChanged to detect that the footer is the last
     * visible row.
     */
    private int lastVisiblePosition;
    private final String orderField = "ctime";
    private final String sortOrder = "desc";
    OnlineVideoAdapter adapter;
    /**
     * Stays at MAX_VALUE, which no list size matches, until a short page reveals the real count.
     */
    int totalCount = Integer.MAX_VALUE;
    //页大小
    int pageSize = 10;
    //当前页
    int currentPage = 1;

    public OnlineVideoFragment() {
        this.title = "OnlineVideoFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_video, container, false);
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    protected void readArguments() {

    }

    protected void initViews() {
        loadingView = rootView.findViewById(R.id.loadingProgressBar);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_loading, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.loading_progressbar);
        listView = (ListView) rootView.findViewById(R.id.lv_online_video);
        adapter = new OnlineVideoAdapter(context);
        // The footer is added before setAdapter, which older platform versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        context.registerReceiver(cacheClearReceiver, new IntentFilter("com.seldavo.action.RESPONSE_CLEAR_CACHE"));

        // The first page loads with the full-screen indicator, because append is false.
        loadVideos(false);
    }

    protected void initListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        context.unregisterReceiver(cacheClearReceiver);
        resetList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final OnlineVideoInfo video = (OnlineVideoInfo) adapter.getItemAt(position);
        if (video != null) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                Analytics.getInstance().logEvent(
                        "click_online_item_video_play", "categoryId",
                        "", "videoId", video.getVideoId()
                );
                YouTubePlayerActivity.launch(context, "", video.getVideoId(), video.getTitle());
            } else {
                Toast.makeText(context, R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Restores paging to page 1 with an empty list. Removing then adding the footer leaves exactly
     * one footer, even after onScroll has removed it.
     */
    final synchronized void resetList() {
        try {
            adapter.replaceData(null, false);
            loadingView.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView);
            footerProgress.setVisibility(View.INVISIBLE);
            totalCount = Integer.MAX_VALUE;
            pageSize = 10;
            currentPage = 1;
            lastVisiblePosition = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer progress is shown for appends, and its visibility also acts as the in-flight
     * guard in onScrollStateChanged. The request reads currentPage at call time, so callers set it
     * first.
     */
    private void loadVideos(boolean append) {
        if (append) {
            footerProgress.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

        NetworkRequest request = new NetworkRequest();
        request.load("url_hot_list", 8, new VideoListCallback(this, append));
        request.params.add("page", currentPage);
        request.params.add("page_size", pageSize);
        request.params.add("orderby", orderField);
        request.params.add("sort", sortOrder);
        request.params.add("version", 2);
        request.execute(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {
            // With no headers the footer's position equals the item count. For example, 10 items
            // put the footer at position 10, and a header shifts it to 11.
            int itemsLastIndex = adapter.getCount();
            int viewHeaderCount = listView.getHeaderViewsCount();
            if (viewHeaderCount > 0) {
                itemsLastIndex = itemsLastIndex + 1;
            }

            if (lastVisiblePosition == itemsLastIndex
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && footerProgress.getVisibility() != View.VISIBLE) {
                // The page is advanced before loading. The callback steps it back if the page
                // fails or comes back empty.
                currentPage++;
                loadVideos(true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        int viewHeaderCount = listView.getHeaderViewsCount();
        // One footer is assumed, plus one more when any header exists.
        int viewFooterCount = 1;

        if (viewHeaderCount > 0) {
            viewFooterCount = viewFooterCount + 1;
        }
        // For example, first 5 and 6 visible rows give position 10.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;

        // When the item rows, that is the total minus the footer count, reach totalCount, the
        // footer is removed so no further page is requested. For example, a totalCount of 23 and
        // 24 rows triggers removal.
        if (totalCount != 0 && totalCount == totalItemCount - viewFooterCount) {
            listView.removeFooterView(footerView);
            listView.requestFocusFromTouch();
        }
    }

    /**
     * Clears the list and reloads the first page whenever the cache-clear action arrives.
     */
    private BroadcastReceiver cacheClearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetList();
            currentPage = 1;
            totalCount = Integer.MAX_VALUE;
            loadVideos(false);
        }
    };
}
