/*
 * Hosts the play-history screen: a two-page ViewPager with video history at index 0 and music
 * history at index 1, tab labels, a sliding indicator and a clear button. onCreateView inflates
 * the layout, then calls initViews and initData. initViews builds the pages, wires the pager and
 * looks up both history stores. Tab clicks, swipes and the clear button all go through the same
 * page index. The page order in initViews, switchTab, updateTabColor, clearHistory and
 * onPageSelected must therefore stay in step.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.cache.history.PlayHistoryStore;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDaoProvider;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.viewpager.ViewPagerTabView;
import com.lanreza.vmplayer.ui.module.main.mine.history.music.MusicHistoryFragment;
import com.lanreza.vmplayer.ui.module.main.mine.history.video.VideoHistoryFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史.
 */
public class PlayHistoryFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPagerTabView tabView;
	private ViewPager viewPager;

	private TextView musicTab;
	private TextView videoTab;
	private TextView clearButton;

	private List pages;
	private HistoryPagerAdapter pagerAdapter;
	private VideoHistoryFragment videoFragment;
	private MusicHistoryFragment musicFragment;
	protected PlayHistoryStore musicHistory;
	protected PlayHistoryStore videoHistory;

	public PlayHistoryFragment() {
		super();
		title = "PlayHistory";
	}

	@Override
	protected void readArguments() {

	}

	protected void initViews() {
		// All four views share this fragment as their click handler, and onClick dispatches by
		// view id.
		setOnClickListener(R.id.iv_back, this);
		setOnClickListener(R.id.tv_clear, this);
		setOnClickListener(R.id.tv_tab_video, this);
		setOnClickListener(R.id.tv_tab_music, this);

		clearButton = (TextView) findView(R.id.tv_clear);

		tabView = (ViewPagerTabView) findView(R.id.vt_module);
		videoTab = (TextView) findView(R.id.tv_tab_video);
		musicTab = (TextView) findView(R.id.tv_tab_music);

		// Insertion order fixes the page indices: video first (0), music second (1).
		pages = new ArrayList();

		videoFragment = new VideoHistoryFragment();
		musicFragment = new MusicHistoryFragment();

		pages.add(videoFragment);
		pages.add(musicFragment);

		// The indicator gets its colour and the page count, here 2.
		tabView.init(Color.parseColor("#39B0F3"), pages.size());

		viewPager = (ViewPager) findView(R.id.vp_module);
		pagerAdapter = new HistoryPagerAdapter(getChildFragmentManager(),
				context, pages);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		// Starts on the video page and colours its tab to match.
		viewPager.setCurrentItem(0);
		updateTabColor(0);
		
		// clearHistory picks one of these stores by the current page. The casts throw
		// ClassCastException if a provider's source is not a PlayHistoryStore.
		musicHistory = (PlayHistoryStore) MusicHistoryDaoProvider.getInstance(context).getSource();
		videoHistory = (PlayHistoryStore) VideoHistoryDaoProvider.getInstance(context).getSource();

	}

	protected void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			fragmentManager.popBackStack();
			break;
		case R.id.tv_clear:
			clearHistory();
			break;
		case R.id.tv_tab_video:
			switchTab(0);
			break;
		case R.id.tv_tab_music:
			switchTab(1);
			break;
		default:
			break;
		}

	}

	/**
	 * Moves the pager and recolours the tabs for index 0 (video) or 1 (music), then logs a click
	 * event; any other index does nothing.
	 */
	private void switchTab(int index) {
		switch (index) {
		case 0:
			viewPager.setCurrentItem(0);
			updateTabColor(0);
			Analytics.getInstance().logEvent("click_mine_history_tab_video");
			break;
		case 1:
			viewPager.setCurrentItem(1);
			updateTabColor(1);
			Analytics.getInstance().logEvent("click_mine_history_tab_music");
			break;
		default:
			break;
		}
	}

	/**
	 * 设置当前标签的文字颜色
	 * <p>Function: updateTabColor</p>
	 * @param index 当前页序号
	 */
	private void updateTabColor(int index) {
		// The selected tab turns white and the other turns grey; an index other than 0 or 1 leaves
		// both unchanged.
		switch (index) {
		case 0:
			videoTab.setTextColor(Color.WHITE);
			musicTab.setTextColor(Color.parseColor("#83939d"));
			break;
		case 1:
			videoTab.setTextColor(Color.parseColor("#83939d"));
			musicTab.setTextColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	private void clearHistory() {
		// Clears only the store behind the visible page (index 0 video, 1 music) and logs the
		// matching event; any other index does nothing.
		switch (viewPager.getCurrentItem()) {
		case 0:
			videoHistory.clearHistory();
			Analytics.getInstance().logEvent("click_mine_history_video_clear");
			break;
		case 1:
			musicHistory.clearHistory();
			Analytics.getInstance().logEvent("click_mine_history_music_clear");
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Forwards scroll progress so the indicator follows a swipe between pages.
		tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab colours in step when the page changes by swiping rather than by a tab
		// click.
		switch (position) {
		case 0:
			updateTabColor(0);
			break;
		case 1:
			updateTabColor(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching to the container, and views, pages and stores
		// are built before the view is returned.
		rootView = inflater.inflate(R.layout.fragment_play_history, container,
				false);
		initViews();
		initData();
		return rootView;
	}


}
