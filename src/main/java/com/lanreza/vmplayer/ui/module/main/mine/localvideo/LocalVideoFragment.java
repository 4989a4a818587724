/*
 * Builds the Video screen: onCreateView inflates the layout and wires both tab fragments, the two
 * sort menus and a count broadcast receiver; onResume then refreshes the video cache and redraws
 * both tab counts and the refresh state. Every sort or tab action is routed by
 * viewPager.getCurrentItem(), with 0 meaning the video list and anything else the folder list. The
 * receiver registered in initViews is paired with the unregister in onDestroyView, so each
 * inflated view registers it exactly once.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoCache;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.lanreza.vmplayer.ui.common.viewpager.ViewPagerTabView;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.folder.LocalVideoFolderFragment;
import com.lanreza.vmplayer.ui.module.main.search.SearchFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Video screen. It hosts two tabs in a ViewPager, videos (page 0) and folders (page 1), with
 * search, refresh and a sort menu for the visible tab.
 */
public class LocalVideoFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, OptionPopupWindow.OptionSelectedListener {

    /**
     * The sort entries follow the order of video.LocalVideoFragment.getSortTypeIndex, so the
     * checked entry matches the current sort.
     */
    private final int[] videoSortIcons = {
            R.drawable.icon_list_sort_by_name,
            R.drawable.icon_list_sort_by_date,
            R.drawable.icon_list_sort_by_status,
            R.drawable.icon_list_sort_by_size,
            R.drawable.icon_list_sort_by_type,
            R.drawable.icon_select_all};

    /**
     * Parallel to videoSortIcons: entry i of both arrays forms menu row i, so the two arrays must
     * keep the same length and order.
     */
    private final int[] videoSortTitles = {
            R.string.popup_window_media_more_option_item_sort_by_name,
            R.string.popup_window_media_more_option_item_sort_by_date,
            R.string.popup_window_media_more_option_item_sort_by_status,
            R.string.popup_window_media_more_option_item_sort_by_size,
            R.string.popup_window_media_more_option_item_sort_by_type,
            R.string.popup_window_media_more_option_item_select_all};

    /**
     * The order follows BaseVideoListFragment.getSortType: 0 name, 1 number.
     */
    private final int[] folderSortIcons = {
            R.drawable.icon_list_sort_by_name,
            R.drawable.icon_list_sort_by_number};

    /**
     * Parallel to folderSortIcons in the same way; the menu position picks the title that
     * onOptionSelected switches on.
     */
    private final int[] folderSortTitles = {
            R.string.popup_window_media_more_option_item_sort_by_name,
            R.string.popup_window_media_more_option_item_sort_by_number};

    private ViewPager viewPager;
    private ViewPagerTabView tabView;
    private TextView videoTab;
    private TextView videoCount;
    private TextView folderTab;
    private TextView folderCount;
    private ImageView refreshIcon;
    private ImageView moreIcon;
    private ProgressBar loadingBar;
    private OptionPopupWindow videoSortMenu;
    private OptionPopupWindow folderSortMenu;
    /**
     * Fully qualified because the video page class has the same simple name as this screen.
     */
    private com.lanreza.vmplayer.ui.module.main.mine.localvideo.video.LocalVideoFragment videoFragment;
    private LocalVideoFolderFragment folderFragment;
    /**
     * Both are read from the ExternalMediaSource singleton in initViews and cast to the concrete
     * types whose updateCache and isLoading this screen calls.
     */
    private VideoPathFilter dataManager;
    private VideoCache loadState;
    /**
     * Created with the fragment, but registered only while a view exists.
     */
    private BroadcastReceiver receiver = new LocalVideoReceiver(this);

    /**
     * The title is also used to identify this screen among the navigator's fragments.
     */
    public LocalVideoFragment() {
        this.title = "LocalVideo";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_video, container, false);
        // Must run before onResume, because refreshAll and updateRefreshState use the views and
        // the loader set up here.
        initViews();
        return rootView;
    }

    @Override
    protected void readArguments() {
    }

    protected void initViews() {
        setOnClickListener(R.id.iv_back, this);
        setOnClickListener(R.id.iv_search, this);
        setOnClickListener(R.id.iv_refresh, this);
        setOnClickListener(R.id.iv_more, this);
        setOnClickListener(R.id.ll_tab_video, this);
        setOnClickListener(R.id.ll_tab_folder, this);

        refreshIcon = (ImageView) findView(R.id.iv_refresh);
        moreIcon = (ImageView) findView(R.id.iv_more);
        loadingBar = (ProgressBar) findView(R.id.pb_loading);
        tabView = (ViewPagerTabView) findView(R.id.vt_module);
        videoTab = (TextView) findView(R.id.tv_tab_video);
        videoCount = (TextView) findView(R.id.tv_tab_video_count);
        folderTab = (TextView) findView(R.id.tv_tab_folder);
        folderCount = (TextView) findView(R.id.tv_tab_folder_count);

        // The true flag is passed to both menus; updateCheckedState later marks the current sort
        // in them.
        videoSortMenu = new OptionPopupWindow(context, videoSortIcons, videoSortTitles, true);
        videoSortMenu.setOnOptionSelectedListener(this);
        folderSortMenu = new OptionPopupWindow(context, folderSortIcons, folderSortTitles, true);
        folderSortMenu.setOnOptionSelectedListener(this);

        // Page order fixes the tab indexes: videos at 0, folders at 1, matching the ll_tab ids in
        // onClick and the arrays in highlightTab.
        List pages = new ArrayList();
        videoFragment = new com.lanreza.vmplayer.ui.module.main.mine.localvideo.video.LocalVideoFragment();
        folderFragment = new LocalVideoFolderFragment();
        pages.add(videoFragment);
        pages.add(folderFragment);
        // With two pages the indicator bar is half the view's width.
        tabView.init(Color.parseColor("#39B0F3"), pages.size());

        viewPager = (ViewPager) findView(R.id.vp_module);
        // Both pages stay alive, so refreshCounts can read either of them.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new LocalVideoPagerAdapter(getChildFragmentManager(), context, pages));
        // Page 0 is highlighted directly because setting the first item does not reliably call
        // onPageSelected.
        viewPager.setCurrentItem(0);
        highlightTab(0);

        dataManager = (VideoPathFilter) ExternalMediaSource.getInstance(context).getSubject();
        loadState = (VideoCache) ExternalMediaSource.getInstance(context).getLoader();
        // Registered here and unregistered in onDestroyView.
        context.registerReceiver(receiver, new IntentFilter("com.seldavo.action.REFRESH_VIDEO_TAB_COUNT"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the cache to reload before the counts are read, so counts show the state at resume
        // and the refresh icon reflects any load this starts.
        dataManager.updateCache();
        refreshAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            fragmentManager.popBackStack();
            break;
        case R.id.iv_search:
            SearchFragment searchFragment = new SearchFragment();
            navigator.showFragment(R.id.rl_root, searchFragment, searchFragment.getTitle(), true);
            Analytics.getInstance().logEvent("click_search", "region", "video");
            break;
        case R.id.iv_more:
            showSortMenu();
            break;
        case R.id.iv_refresh:
            // The reload runs in the loader, so only the icon is switched here; the counts are
            // redrawn later when the tabs report their reload.
            dataManager.updateCache();
            updateRefreshState();
            Analytics.getInstance().logEvent("click_mine_video_refresh");
            break;
        case R.id.ll_tab_video:
            selectTab(0);
            break;
        case R.id.ll_tab_folder:
            selectTab(1);
            break;
        default:
            break;
        }
    }

    /**
     * Called on resume and whenever a tab adapter reloads. Counts show as "/12".
     */
    final void refreshAll() {
        // For example, 12 videos show "/12"; the folder tab shows the video total of its folders,
        // not the folder count.
        videoCount.setText("/" + videoFragment.getCount());
        folderCount.setText("/" + folderFragment.getVideoCount());
        updateRefreshState();
    }

    /**
     * Swaps the refresh icon for the progress bar while the video loader runs.
     */
    private void updateRefreshState() {
        // Read once so both views switch together: loading shows the bar and hides the icon, idle
        // does the reverse.
        boolean loading = loadState.isLoading();
        refreshIcon.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void showSortMenu() {
        // The menu is refreshed from the page's current sort just before showing, so its check
        // mark follows sorts made elsewhere.
        if (viewPager.getCurrentItem() == 0) {
            videoSortMenu.updateCheckedState(videoFragment.getSortTypeIndex());
            videoSortMenu.showAsDropDown(moreIcon);
        } else {
            folderSortMenu.updateCheckedState(folderFragment.getSortType());
            folderSortMenu.showAsDropDown(moreIcon);
        }
    }

    /**
     * Both menus report here; the position is read against the menu of the visible tab. Name and
     * type sort ascending, the others descending.
     */
    @Override
    public void onOptionSelected(int position) {
        // Both menus share this listener, so the visible tab decides which title array the
        // position indexes into.
        int[] titles = (viewPager.getCurrentItem() == 0) ? videoSortTitles : folderSortTitles;
        // A position past the array, such as 2 while the folder menu with two rows is in use, is
        // ignored.
        if (position >= titles.length) {
            return;
        }
        // Titles are compared by resource id, so the name entry present in both menus maps to the
        // same sort. On the folder tab, position 1 gives sort_by_number, which calls
        // sortItems(Number, false) and so folderFragment.applySort(Number, false).
        switch (titles[position]) {
        case R.string.popup_window_media_more_option_item_sort_by_name:
            sortItems(MediaDataSorter.SortType.Name, true);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_date:
            sortItems(MediaDataSorter.SortType.Date, false);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_status:
            sortItems(MediaDataSorter.SortType.Status, false);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_size:
            sortItems(MediaDataSorter.SortType.Size, false);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_type:
            sortItems(MediaDataSorter.SortType.Type, true);
            break;
        case R.string.popup_window_media_more_option_item_sort_by_number:
            sortItems(MediaDataSorter.SortType.Number, false);
            break;
        // Only the video menu has this entry, so it always reaches the video page.
        case R.string.popup_window_media_more_option_item_select_all:
            videoFragment.selectAll();
            break;
        default:
            break;
        }
    }

    /**
     * The two pages take the same sort type and order through different method names.
     */
    private void sortItems(MediaDataSorter.SortType sortType, boolean ascending) {
        if (viewPager.getCurrentItem() == 0) {
            videoFragment.setSort(sortType, ascending);
        } else {
            folderFragment.applySort(sortType, ascending);
        }
    }

    private void selectTab(int index) {
        // Highlighting here as well as in onPageSelected keeps the colours right even when the
        // page does not change.
        viewPager.setCurrentItem(index);
        highlightTab(index);
        Analytics.getInstance().logEvent(index == 0 ? "click_mine_video_tab_video" : "click_mine_video_tab_folder");
    }

    /**
     * The selected tab's title and count turn white and the other tab's gray.
     */
    private void highlightTab(int index) {
        // For index 1, the video title and count turn gray and the folder title and count turn
        // white.
        int videoColor = (index == 0) ? Color.WHITE : Color.parseColor("#83939d");
        int folderColor = (index == 1) ? Color.WHITE : Color.parseColor("#83939d");
        videoTab.setTextColor(videoColor);
        videoCount.setTextColor(videoColor);
        folderTab.setTextColor(folderColor);
        folderCount.setTextColor(folderColor);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the indicator along with the swipe.
        tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab colours in step when the user swipes instead of tapping a tab.
        highlightTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
