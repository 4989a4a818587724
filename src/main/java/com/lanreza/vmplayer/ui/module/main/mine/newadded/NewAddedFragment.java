/*
 * Shows newly added media as two ViewPager pages, videos at page 0 and songs at page 1, with tab
 * headers, per-tab counts, a refresh button with a loading bar, and a sort menu. During view setup
 * it subscribes to the music and video data stores and registers two broadcast receivers. Store
 * changes reach listeners that post to handlers, and the handlers call refreshAll to redraw the
 * counts and the refresh indicator. The current page index picks the target of sorting, the sort
 * menu, tab colors, refresh and indicator visibility. onDestroyView undoes exactly what initViews
 * registers, so the two must be changed together.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.music.MusicCache;
import com.lanreza.vmplayer.api.data.cache.music.MusicPathFilter;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoCache;
import com.lanreza.vmplayer.api.data.videocache.VideoPathFilter;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.lanreza.vmplayer.ui.common.viewpager.ViewPagerTabView;
import com.lanreza.vmplayer.ui.module.main.mine.newadded.music.NewAddedMusicFragment;
import com.lanreza.vmplayer.ui.module.main.mine.newadded.video.NewAddedVideoFragment;
import com.lanreza.vmplayer.ui.module.main.search.SearchFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class NewAddedFragment

extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPagerTabView tabView;
	private TextView songTab;
	private TextView songCount;
	private TextView videoTab;
	private TextView videoCount;
	private ImageView refreshButton;
	private ImageView moreButton;
	private ProgressBar loadingBar;
	private ViewPager viewPager;
	private NewAddedPagerAdapter pagerAdapter;
	/**
	 * Child fragments in page order: index 0 is the video fragment and index 1 the song fragment.
	 * These are the case numbers that sortItems, showSortMenu, refreshCurrent and
	 * updateRefreshVisibility switch on.
	 */
	private List pages;
	/**
	 * Fields are paired by source: songCountStore and songLoader come from MusicDataManager;
	 * videoCountStore and videoLoader come from ExternalMediaSource.
	 */
	private MusicCache songLoader;
	private VideoCache videoLoader;
	private MusicPathFilter songCountStore;
	private VideoPathFilter videoCountStore;
	private NewAddedMusicFragment songFragment;
	private NewAddedVideoFragment videoFragment;
	/**
	 * Each store listener only posts message 1 to its handler, and the handler calls refreshAll. A
	 * Handler built with no arguments binds to the Looper of the thread running this initializer,
	 * so the view updates run there whatever thread calls onDataChanged.
	 */
	private DataChangeListener songDataListener = new SongDataListener(this);
	Handler songHandler = new SongRefreshHandler(this);
	private DataChangeListener videoDataListener = new VideoDataListener(this);
	Handler videoHandler = new VideoRefreshHandler(this);
	private SearchFragment searchFragment;
	/**
	 * Both receivers are registered in initViews and unregistered in onDestroyView, one filter
	 * each.
	 */
	private BroadcastReceiver songCountReceiver = new SongCountReceiver(this);
	private BroadcastReceiver videoCountReceiver = new VideoCountReceiver(this);

	public NewAddedFragment() {
		this.title = "NewAdded";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.fragment_new_added,
				container, false);
		initViews();
		afterInit();
		return this.rootView;
	}

	@Override
	protected void readArguments() {
	}

	protected void initViews() {
		setOnClickListener(R.id.iv_back, this);
		setOnClickListener(R.id.iv_search, this);
		setOnClickListener(R.id.iv_refresh, this);
		setOnClickListener(R.id.iv_more, this);
		setOnClickListener(R.id.ll_tab_song, this);
		setOnClickListener(R.id.ll_tab_video, this);
		this.refreshButton = ((ImageView) findView(R.id.iv_refresh));
		this.moreButton = ((ImageView) findView(R.id.iv_more));
		this.loadingBar = ((ProgressBar) findView(R.id.pb_loading));
		this.tabView = ((ViewPagerTabView) findView(R.id.vt_module));
		this.songTab = ((TextView) findView(R.id.tv_tab_song));
		this.songCount = ((TextView) findView(R.id.tv_tab_song_count));
		this.videoTab = ((TextView) findView(R.id.tv_tab_video));
		this.videoCount = ((TextView) findView(R.id.tv_tab_video_count));
		// Icons and texts are parallel arrays, so popup position i shows icon i and text i.
		// SongSortMenuListener maps a chosen position back through songSortTexts, so the array
		// order defines what each position does.
		this.songSortMenu = new OptionPopupWindow(this.context,
				this.songSortIcons, this.songSortTexts, true);
		this.songSortMenu.setOnOptionSelectedListener(this.songSortListener);
		this.videoSortMenu = new OptionPopupWindow(this.context,
				this.videoSortIcons, this.videoSortTexts, true);
		this.videoSortMenu.setOnOptionSelectedListener(this.videoSortListener);
		// Video is added first so it becomes page 0 and song page 1. The tab clicks in onClick and
		// every page switch depend on this order.
		this.pages = new ArrayList();
		this.videoFragment = new NewAddedVideoFragment();
		this.songFragment = new NewAddedMusicFragment();
		this.pages.add(this.videoFragment);
		this.pages.add(this.songFragment);
		// The tab indicator is sized to the page count, which is 2 here.
		this.tabView.init(Color.parseColor("#39B0F3"), this.pages.size());
		this.viewPager = ((ViewPager) findView(R.id.vp_module));
		this.pagerAdapter = new NewAddedPagerAdapter(
				getChildFragmentManager(), this.context, this.pages);
		// An offscreen limit equal to the page count keeps the hidden page's fragment alive. This
		// lets refreshCounts read both fragments' counts whichever page is shown.
		this.viewPager.setOffscreenPageLimit(this.pages.size());
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.setAdapter(this.pagerAdapter);
		// The first page's tab colors are set directly rather than left to a page-change callback.
		this.viewPager.setCurrentItem(0);
		updateTabColors(0);
		// Each manager hands out a subject, which is listened to and asked to updateCache, and a
		// loader, which is asked only whether it is loading.
		this.songCountStore = ((MusicPathFilter) MusicDataManager.getInstance(
				this.context).getSubject());
		this.songLoader = ((MusicCache) MusicDataManager.getInstance(
				this.context).getLoader());
		// Added here and removed in onDestroyView. Each change notification ends in refreshAll
		// through the matching handler.
		this.songCountStore.addListener(this.songDataListener);
		this.videoCountStore = ((VideoPathFilter) ExternalMediaSource.getInstance(
				this.context).getSubject());
		this.videoLoader = ((VideoCache) ExternalMediaSource.getInstance(
				this.context).getLoader());
		this.videoCountStore.addListener(this.videoDataListener);
		// Separate filters give each receiver only its own tab-count action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seldavo.action.REFRESH_MUSIC_TAB_COUNT");
		this.context.registerReceiver(this.songCountReceiver, filter);
		IntentFilter videoFilter = new IntentFilter();
		videoFilter.addAction("com.seldavo.action.REFRESH_VIDEO_TAB_COUNT");
		this.context.registerReceiver(this.videoCountReceiver, videoFilter);
	}

	protected void afterInit() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both stores reload on every resume, then counts and the indicator are redrawn from the
		// fragments' and loaders' state at that moment. Results that arrive later come back
		// through the data listeners.
		this.songCountStore.updateCache();
		this.videoCountStore.updateCache();
		refreshAll();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Mirrors initViews. unregisterReceiver throws IllegalArgumentException for a receiver
		// that is not registered, so each register needs exactly one matching unregister.
		this.songCountStore.removeListener(this.songDataListener);
		this.context.unregisterReceiver(this.songCountReceiver);
		this.videoCountStore.removeListener(this.videoDataListener);
		this.context.unregisterReceiver(this.videoCountReceiver);
	}
     /**
      * Both menus are built in initViews and shown by showSortMenu under the more button.
      */
     private OptionPopupWindow videoSortMenu;
	private OptionPopupWindow songSortMenu;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.fragmentManager.popBackStack();
			break;
		case R.id.iv_search:
			// A new SearchFragment is created on each tap and shown inside rl_root.
			this.searchFragment = new SearchFragment();
			this.navigator.showFragment(R.id.rl_root, this.searchFragment,
					this.searchFragment.getTitle(), true);
			Analytics.getInstance().logEvent("click_search", "region",
					"new_added");
			break;
		case R.id.iv_more:
			showSortMenu();
			break;
		case R.id.iv_refresh:
			refreshCurrent();
			Analytics.getInstance().logEvent("click_mine_music_refresh");
			break;
		// The song tab selects page 1 and the video tab page 0.
		case R.id.ll_tab_song:
			selectTab(1);
			break;
		case R.id.ll_tab_video:
			selectTab(0);
		}
	}

	/**
	 * Does nothing until the views and both child fragments exist. Counts get a leading slash, so
	 * a song fragment reporting 12 shows "/12".
	 */
	final void refreshCounts() {
		if ((this.songCount == null) || (this.videoCount == null)
				|| (this.songFragment == null) || (this.videoFragment == null)) {
			return;
		}
		this.songCount.setText("/"
				+ String.valueOf(this.songFragment.getMusicCount()));
		this.videoCount.setText("/"
				+ String.valueOf(this.videoFragment.getCount()));
	}

	/**
	 * The song menu has three options (name, date, select all); the video menu has five (name,
	 * date, size, type, select all).
	 */
	private final int[] songSortIcons = { R.drawable.icon_list_sort_by_name,
			R.drawable.icon_list_sort_by_date, R.drawable.icon_select_all };
	final int[] songSortTexts = {
			R.string.popup_window_media_more_option_item_sort_by_name,
			R.string.popup_window_media_more_option_item_sort_by_date,
			R.string.popup_window_media_more_option_item_select_all };

	private OptionPopupWindow.OptionSelectedListener songSortListener = new SongSortMenuListener(
			this);
	private final int[] videoSortIcons = { R.drawable.icon_list_sort_by_name,
			R.drawable.icon_list_sort_by_date,
			R.drawable.icon_list_sort_by_size,
			R.drawable.icon_list_sort_by_type, R.drawable.icon_select_all };
	final int[] videoSortTexts = {
			R.string.popup_window_media_more_option_item_sort_by_name,
			R.string.popup_window_media_more_option_item_sort_by_date,
			R.string.popup_window_media_more_option_item_sort_by_size,
			R.string.popup_window_media_more_option_item_sort_by_type,
			R.string.popup_window_media_more_option_item_select_all };
	private OptionPopupWindow.OptionSelectedListener videoSortListener = new VideoSortMenuListener(
			this);

	/**
	 * Sorts the page shown now, not the media type of the menu that was opened, and ignores a null
	 * sort type. For example, choosing date sort while on page 1 calls songFragment.setSort(Date,
	 * false).
	 */
	public void sortItems(MediaDataSorter.SortType sortBy, boolean ascending) {
		if (sortBy == null) {
			return;
		}
		switch (this.viewPager.getCurrentItem()) {
		case 0:
			this.videoFragment.setSort(sortBy, ascending);
			break;
		case 1:
			this.songFragment.setSort(sortBy, ascending);
		}
	}

	/**
	 * The menu's checked option is first set from the current fragment's sort index, so it marks
	 * the active sort, and then the menu drops down under the more button.
	 */
	private void showSortMenu() {
		switch (this.viewPager.getCurrentItem()) {
		case 0:
			this.videoSortMenu.updateCheckedState(this.videoFragment
					.getSortTypeIndex());
			this.videoSortMenu.showAsDropDown(this.moreButton);
			break;
		case 1:
			this.songSortMenu.updateCheckedState(this.songFragment.getSortIndex());
			this.songSortMenu.showAsDropDown(this.moreButton);
		}
	}

	/**
	 * Moves the pager, recolors the tabs at once and logs which tab was tapped. Values other than
	 * 0 or 1 do nothing.
	 */
	private void selectTab(int tab) {
		switch (tab) {
		case 0:
			this.viewPager.setCurrentItem(0);
			updateTabColors(0);
			Analytics.getInstance()
					.logEvent("click_mine_new_added_tab_video");

			break;
		case 1:
			this.viewPager.setCurrentItem(1);
			updateTabColors(1);
			Analytics.getInstance().logEvent("click_mine_new_added_tab_song");

		}
	}

	/**
	 * The selected tab's title and count turn white and the other tab's get the gray color. Any
	 * position other than 0 or 1 leaves the colors as they are.
	 */
	private void updateTabColors(int position) {
		switch (position) {
		case 0:
			this.songTab.setTextColor(Color.parseColor("#83939d"));
			this.songCount.setTextColor(Color.parseColor("#83939d"));
			this.videoTab.setTextColor(Color.WHITE);
			this.videoCount.setTextColor(Color.WHITE);
			break;
		case 1:
			this.songTab.setTextColor(Color.WHITE);
			this.songCount.setTextColor(Color.WHITE);
			this.videoTab.setTextColor(Color.parseColor("#83939d"));
			this.videoCount.setTextColor(Color.parseColor("#83939d"));
		}
	}

	/**
	 * Called from the sort listener's select-all option; does nothing while the fragment is null.
	 */
	final void selectAllSong() {
		if (this.songFragment != null) {
			this.songFragment.selectAll();
		}
	}

	final void selectAllVideo() {
		if (this.videoFragment != null) {
			this.videoFragment.selectAll();
		}
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			updateTabColors(0);
			break;
		case 1:
			updateTabColors(1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The tab indicator follows the scroll offset, so it slides between tabs during a swipe.
		this.tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Page 0 reloads videoCountStore and checks videoLoader; page 1 uses the song pair. The
	 * indicator switches here only if a load is already under way right after reload.
	 */
	private void refreshCurrent() {
		switch (this.viewPager.getCurrentItem()) {
		case 0:
			this.videoCountStore.updateCache();
			// When the loader is not loading right after updateCache, this method leaves the
			// refresh button and loading bar as they are.
			if (this.videoLoader.isLoading()) {
				updateRefreshVisibility();
			}
			break;
		case 1:
			this.songCountStore.updateCache();
			if (this.songLoader.isLoading())
				updateRefreshVisibility();
		}
	}

	/**
	 * The refresh button and the progress bar are never shown together. Returns early if the
	 * loader or either view is null.
	 */
	private void updateRefreshVisibility() {
		switch (this.viewPager.getCurrentItem()) {
		case 0:
			if ((this.videoLoader == null) || (this.refreshButton == null)
					|| (this.loadingBar == null)) {
				return;
			}
			if (this.videoLoader.isLoading()) {
				this.refreshButton.setVisibility(View.GONE);
				this.loadingBar.setVisibility(View.VISIBLE);
			} else {
				this.refreshButton.setVisibility(View.VISIBLE);
				this.loadingBar.setVisibility(View.GONE);
			}
			break;
		case 1:
			if ((this.songLoader == null) || (this.refreshButton == null)
					|| (this.loadingBar == null)) {
				return;
			}
			if (this.songLoader.isLoading()) {
				this.refreshButton.setVisibility(View.GONE);
				this.loadingBar.setVisibility(View.VISIBLE);
			} else {
				this.refreshButton.setVisibility(View.VISIBLE);
				this.loadingBar.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Called from onResume and both refresh handlers. Counts are redrawn for both tabs, but the
	 * indicator only for the page shown.
	 */
	final void refreshAll() {
		refreshCounts();
		updateRefreshVisibility();
	}
}
