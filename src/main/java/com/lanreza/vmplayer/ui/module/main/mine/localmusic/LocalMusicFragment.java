/*
 * Runs the local music screen: four pages (songs, artists, albums, folders) in a ViewPager with a
 * tab strip, a count beside each tab, a refresh button that swaps with a progress bar while
 * loading, and a sort menu. initViews builds the pages and wires the pager, then registers
 * TabCountDataListener with the MusicPathFilter subject and registers a broadcast receiver;
 * onDestroyView removes both. A data change reaches the UI as message 1 posted to handler, whose
 * handling calls refreshAll to redraw the counts and the loading state. Choices in the two popup
 * menus come back through SongSortListener and NumberSortListener, which call sortItems or
 * selectAllItems on the page now shown.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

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
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.sort.MediaDataSorter;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.popup.OptionPopupWindow;
import com.lanreza.vmplayer.ui.common.viewpager.ViewPagerTabView;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.album.LocalMusicAlbumFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.artist.LocalMusicArtistFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.folder.LocalMusicFolderFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic2.LocalMusicSongFragment;
import com.lanreza.vmplayer.ui.module.main.search.SearchFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Icons for the songs-page menu; entry i pairs with songSortTitles[i], so both arrays must
     * keep the same length and order.
     */
    private final int[] songSortIcons = {
            R.drawable.icon_list_sort_by_name,
            R.drawable.icon_list_sort_by_date,
            R.drawable.icon_list_sort_by_status,
    		R.drawable.icon_select_all};
    
	/**
	 * Package-private so SongSortListener can turn a menu position into a title id; it switches on
	 * the id, not the position, so reordering is fine as long as the icons move with their titles.
	 */
	final int[] songSortTitles = {
			R.string.popup_window_media_more_option_item_sort_by_name,
			R.string.popup_window_media_more_option_item_sort_by_date,
			R.string.popup_window_media_more_option_item_sort_by_status,
			R.string.popup_window_media_more_option_item_select_all };
    
    /**
     * Icons for the menu shared by the artist, album and folder pages, paired by index with
     * countSortTitles.
     */
    private final int[] countSortIcons = {
            R.drawable.icon_list_sort_by_name,
            R.drawable.icon_list_sort_by_number,
    };
    
    /**
     * Read by NumberSortListener the same way SongSortListener reads songSortTitles.
     */
    final int[] countSortTitles = {
    		R.string.popup_window_media_more_option_item_sort_by_name,
    		R.string.popup_window_media_more_option_item_sort_by_number
    };
    
	private ViewPager viewPager;
	private LocalMusicPagerAdapter pagerAdapter;
	/**
	 * Pages in tab order: song 0, artist 1, album 2, folder 3. The tab clicks, highlightTab,
	 * onPageSelected, sortItems and showSortMenu all hard-code this order.
	 */
	private List pages;
	private ViewPagerTabView tabView;
	private TextView songTab;
	private TextView artistTab;
	private TextView albumTab;
	private TextView folderTab;
	private TextView songCount;
	private TextView artistCount;
	private TextView albumCount;
	private TextView folderCount;
	private OptionPopupWindow songSortMenu;
	private OptionPopupWindow countSortMenu;
	private SearchFragment searchFragment;
	private ImageView refreshIcon;
	private ImageView moreIcon;
	private ProgressBar loadingBar;

	/**
	 * Subject that notifies dataListener of changes; it is also asked to updateCache on resume and
	 * on refresh.
	 */
	private MusicPathFilter dataManager;
	/**
	 * Only isLoading is read, to decide whether the refresh icon or the progress bar shows.
	 */
	private MusicCache loadState;
    private LocalMusicSongFragment songFragment;
    private LocalMusicArtistFragment artistFragment;
    private LocalMusicAlbumFragment albumFragment;
    private LocalMusicFolderFragment folderFragment;
    
    /**
     * Posts to handler rather than touching views, so refreshAll runs on the looper thread the
     * handler was created on.
     */
    private DataChangeListener dataListener = new TabCountDataListener(this);
    
    /**
     * Package-private because TabCountDataListener reaches it as fragment.handler.
     */
    Handler handler = new LocalMusicHandler(this);
    
    private BroadcastReceiver receiver = new LocalMusicReceiver(this);

	private OptionPopupWindow.OptionSelectedListener songSortListener = new SongSortListener(this);
	private OptionPopupWindow.OptionSelectedListener countSortListener = new NumberSortListener(this);
	
	public LocalMusicFragment() {
		this.title = "LocalMusic";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_local_music, container,
				false);
		initViews();
		initListeners();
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
		setOnClickListener(R.id.ll_tab_song, this);
		setOnClickListener(R.id.ll_tab_artist, this);
		setOnClickListener(R.id.ll_tab_album, this);
		setOnClickListener(R.id.ll_tab_folder, this);

		refreshIcon = (ImageView) findView(R.id.iv_refresh);
		moreIcon = (ImageView) findView(R.id.iv_more);
		loadingBar = (ProgressBar) findView(R.id.pb_loading);
		
		tabView = (ViewPagerTabView) findView(R.id.vt_module);
		songTab = (TextView) findView(R.id.tv_tab_song);
		songCount = (TextView) findView(R.id.tv_tab_song_count);
		artistTab = (TextView) findView(R.id.tv_tab_artist);
		artistCount = (TextView) findView(R.id.tv_tab_artist_count);
		albumTab = (TextView) findView(R.id.tv_tab_album);
		albumCount = (TextView) findView(R.id.tv_tab_album_count);
		folderTab = (TextView) findView(R.id.tv_tab_folder);
		folderCount = (TextView) findView(R.id.tv_tab_folder_count);
		
		songSortMenu = new OptionPopupWindow(context, songSortIcons, songSortTitles, true);
	    songSortMenu.setOnOptionSelectedListener(songSortListener);
	    countSortMenu = new OptionPopupWindow(context, countSortIcons, countSortTitles, true);
	    countSortMenu.setOnOptionSelectedListener(countSortListener);
	    
		pages = new ArrayList();
		songFragment = new LocalMusicSongFragment();
		artistFragment = new LocalMusicArtistFragment();
		albumFragment = new LocalMusicAlbumFragment();
		folderFragment = new LocalMusicFolderFragment();
		pages.add(songFragment);
		pages.add(artistFragment);
		pages.add(albumFragment);
		pages.add(folderFragment);
		// The tab view gets an accent colour and the page count (4), then follows swipes through
		// onPageScrolled.
		tabView.init(Color.parseColor("#39B0F3"), pages.size());

		viewPager = (ViewPager) findView(R.id.vp_module);
		pagerAdapter = new LocalMusicPagerAdapter(getChildFragmentManager(),
				context, pages);
		// A limit equal to the page count keeps the three off-screen page fragments alive instead
		// of letting them be destroyed.
		viewPager.setOffscreenPageLimit(pages.size());
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		// highlightTab(0) sets the starting colours directly instead of waiting for a
		// page-selected callback.
		viewPager.setCurrentItem(0);
		highlightTab(0);
		
		// The listener is added here and removed in onDestroyView, so the registration lasts as
		// long as the view. The casts assume the manager returns these concrete types.
		dataManager = (MusicPathFilter) MusicDataManager.getInstance(context).getSubject();
		loadState = (MusicCache) MusicDataManager.getInstance(context).getLoader();
		dataManager.addListener(dataListener);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seldavo.action.REFRESH_MUSIC_TAB_COUNT");
		// Registered on each view creation and unregistered in onDestroyView, which keeps the two
		// calls paired.
		context.registerReceiver(receiver, filter);
	}

	protected void initListeners() {

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Asks for a cache update, then refreshAll shows the current counts and loading state at
		// once instead of waiting for a change notification.
		dataManager.updateCache();
		refreshAll();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dataManager.removeListener(dataListener);
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			fragmentManager.popBackStack();
			break;
		case R.id.iv_search:
			searchFragment = new SearchFragment();
			// Search opens with MusicPrior set true in its arguments and is shown in rl_root with
			// the back-stack flag set.
			Bundle bundle = searchFragment.getCleanArguments();
			bundle.putBoolean("MusicPrior", true);
			searchFragment.setArguments(bundle);
			navigator.showFragment(R.id.rl_root, searchFragment, searchFragment.getTitle(), true);
			Analytics.getInstance().logEvent("click_search", "region", "music");
			break;
		case R.id.iv_more:
			showSortMenu();
			break;
		case R.id.iv_refresh:
			refreshData();
			Analytics.getInstance().logEvent("click_mine_music_refresh");
			break;
		case R.id.ll_tab_song:
			selectTab(0);
			break;
		case R.id.ll_tab_artist:
			selectTab(1);
			break;
		case R.id.ll_tab_album:
			selectTab(2);
			break;
		case R.id.ll_tab_folder:
			selectTab(3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows each count as "/" plus the page's number; for example, 120 songs gives "/120". Songs
	 * use getMusicCount and the other pages use getCount. If any view or page is still null, the
	 * method returns and nothing changes.
	 */
	final void refreshCounts() {
		if (songCount == null || artistCount == null || albumCount == null || folderCount == null
				|| songFragment == null || artistFragment == null || albumFragment == null || folderFragment == null)
			return;
		songCount.setText("/" + String.valueOf(songFragment.getMusicCount()));
        artistCount.setText("/" + String.valueOf(artistFragment.getCount()));
        albumCount.setText("/" + String.valueOf(albumFragment.getCount()));
        folderCount.setText("/" + String.valueOf(folderFragment.getCount()));
	}
	
	
	/**
	 * Sorting applies only to the page now shown, and a null sort is ignored. For example, on the
	 * album page (index 2), choosing sort by number calls albumFragment.setSort(Number, false).
	 */
	public void sortItems(MediaDataSorter.SortType sort, boolean ascend) {
		if (sort == null) 
			return;
		switch (viewPager.getCurrentItem()) {
		case 0:
			songFragment.setSort(sort, ascend);
			break;
		case 1:
			artistFragment.setSort(sort, ascend);
			break;
		case 2:
			albumFragment.setSort(sort, ascend);
			break;
		case 3:
			folderFragment.setSort(sort, ascend);
			break;
		default:
			break;
		}
	}
	
    /**
     * The songs page uses songSortMenu, checked from getSortIndex. The other three pages share
     * countSortMenu, so its check mark is reset from that page's getSortMode before each show and
     * always matches the page that opened it.
     */
    private void showSortMenu() {
        switch (viewPager.getCurrentItem()) {
        case 0:
            songSortMenu.updateCheckedState(songFragment.getSortIndex());
            songSortMenu.showAsDropDown(moreIcon);
            break;
        case 1:
            countSortMenu.updateCheckedState(artistFragment.getSortMode());
            countSortMenu.showAsDropDown(moreIcon);
            break;
        case 2:
            countSortMenu.updateCheckedState(albumFragment.getSortMode());
            countSortMenu.showAsDropDown(moreIcon);
            break;
        case 3:
            countSortMenu.updateCheckedState(folderFragment.getSortMode());
            countSortMenu.showAsDropDown(moreIcon);
            break;
        default:
            break;
        }
    }

	/**
	 * Moves the pager, highlights the tab at once and logs a per-tab event. An index outside 0..3
	 * does nothing.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 0:
			viewPager.setCurrentItem(0);
			highlightTab(0);
			Analytics.getInstance().logEvent("click_mine_music_tab_song");
			break;
		case 1:
			viewPager.setCurrentItem(1);
			highlightTab(1);
			Analytics.getInstance().logEvent("click_mine_music_tab_artist");
			break;
		case 2:
			viewPager.setCurrentItem(2);
			highlightTab(2);
			Analytics.getInstance().logEvent("click_mine_music_tab_album");
			break;
		case 3:
			viewPager.setCurrentItem(3);
			highlightTab(3);
			Analytics.getInstance().logEvent("click_mine_music_tab_folder");
			break;
		default:
			break;
		}
	}

	/**
	 * The selected tab's label and count turn white and the other three tabs take #83939d. An
	 * index outside 0..3 leaves the colours unchanged.
	 */
	private void highlightTab(int index) {
		switch (index) {
		case 0:
			songTab.setTextColor(Color.WHITE);
			songCount.setTextColor(Color.WHITE);
			artistTab.setTextColor(Color.parseColor("#83939d"));
			artistCount.setTextColor(Color.parseColor("#83939d"));
			albumTab.setTextColor(Color.parseColor("#83939d"));
			albumCount.setTextColor(Color.parseColor("#83939d"));
			folderTab.setTextColor(Color.parseColor("#83939d"));
			folderCount.setTextColor(Color.parseColor("#83939d"));
			break;
		case 1:
			songTab.setTextColor(Color.parseColor("#83939d"));
			songCount.setTextColor(Color.parseColor("#83939d"));
			artistTab.setTextColor(Color.WHITE);
			artistCount.setTextColor(Color.WHITE);
			albumTab.setTextColor(Color.parseColor("#83939d"));
			albumCount.setTextColor(Color.parseColor("#83939d"));
			folderTab.setTextColor(Color.parseColor("#83939d"));
			folderCount.setTextColor(Color.parseColor("#83939d"));
			break;
		case 2:
			songTab.setTextColor(Color.parseColor("#83939d"));
			songCount.setTextColor(Color.parseColor("#83939d"));
			artistTab.setTextColor(Color.parseColor("#83939d"));
			artistCount.setTextColor(Color.parseColor("#83939d"));
			albumTab.setTextColor(Color.WHITE);
			albumCount.setTextColor(Color.WHITE);
			folderTab.setTextColor(Color.parseColor("#83939d"));
			folderCount.setTextColor(Color.parseColor("#83939d"));
			break;
		case 3:
			songTab.setTextColor(Color.parseColor("#83939d"));
			songCount.setTextColor(Color.parseColor("#83939d"));
			artistTab.setTextColor(Color.parseColor("#83939d"));
			artistCount.setTextColor(Color.parseColor("#83939d"));
			albumTab.setTextColor(Color.parseColor("#83939d"));
			albumCount.setTextColor(Color.parseColor("#83939d"));
			folderTab.setTextColor(Color.WHITE);
			folderCount.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the songs page has select-all; it is reached from the last entry of the songs menu.
	 */
	final void selectAllItems() {
		if (songFragment != null)
			songFragment.selectAll();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the highlight in step with swipes. A tab tap also highlights through selectTab, so
		// the same colours can be applied twice.
		switch (position) {
		case 0:
			highlightTab(0);
			break;
		case 1:
			highlightTab(1);
			break;
		case 2:
			highlightTab(2);
			break;
		case 3:
			highlightTab(3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Passes scroll offsets on so the tab view can follow the pager while the user swipes.
		tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	
    /**
     * Requests a cache update. The icon switches to the progress bar only if loading has already
     * started; otherwise the view stays as it is until a later refreshAll.
     */
    private void refreshData() {
    	dataManager.updateCache();
        if (loadState.isLoading())
        	updateRefreshState();
    }
    
    
    /**
     * While loading, the refresh icon is hidden and the bar shown; when not loading, this is
     * reversed. The null guard returns early if the views or loadState are not set.
     */
    private void updateRefreshState() {
    	if (loadState == null || refreshIcon == null || loadingBar == null)
    		return;
		if (loadState.isLoading()) {
			refreshIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			refreshIcon.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
		}
	}
    
    /**
     * Called from onResume and from LocalMusicHandler when message 1 arrives.
     */
    final void refreshAll() {
    	refreshCounts();
    	updateRefreshState();
    }
}
