/*
 * Builds the main screen: a two-page ViewPager with the mine and online fragments, text tabs kept
 * in step with it, and search and more buttons that each open a new fragment over the root layout.
 * updateTabStyle marks the selected page by text colour and hides search on the online page, for
 * tab clicks, swipes and the first page alike. A dot on the more button follows VersionChecker,
 * refreshed on resume and through a receiver registered with the views and unregistered in
 * onDestroy.
 */
package com.lanreza.vmplayer.ui.module.main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.util.VersionChecker;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.viewpager.ViewPagerTabView;
import com.lanreza.vmplayer.ui.module.main.mine.MineFragment;
import com.lanreza.vmplayer.ui.module.main.online.OnlineVideoFragment;
import com.lanreza.vmplayer.ui.module.main.search.SearchFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	private TextView mineTab;
	private TextView onlineTab;
	private ImageView moreDot;
	private ImageView searchButton;

	private ViewPager viewPager;
	private ViewPagerTabView tabView;
	private MainPagerAdapter pagerAdapter;

	/**
	 * Page order fixes the indices used in every switch below: 0 is mine, 1 is online.
	 */
	private List fragments;
	private MineFragment mineFragment;
	private OnlineVideoFragment onlineFragment;
	private SearchFragment searchFragment;
	private MoreFragment moreFragment;

	public HomeFragment() {
		super();
		this.title = "MainFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main, container, false);

		initViews();
		initData();

		return rootView;
	}

	@Override
	protected void readArguments() {

	}

	protected void initViews() {
		moreDot = (ImageView) findView(R.id.iv_more_dot_tips);
		mineTab = (TextView) findView(R.id.tv_tab_mine);
		onlineTab = (TextView) findView(R.id.tv_tab_online);

		searchButton = (ImageView) findView(R.id.iv_search);

		tabView = (ViewPagerTabView) findView(R.id.vt_module);

		setOnClickListener(R.id.tv_tab_mine, this);
		setOnClickListener(R.id.tv_tab_online, this);
		setOnClickListener(R.id.iv_more, this);
		setOnClickListener(R.id.iv_search, this);

		fragments = new ArrayList();
		mineFragment = new MineFragment();
		onlineFragment = new OnlineVideoFragment();
		fragments.add(mineFragment);
		fragments.add(onlineFragment);

		// init viewpager tab view.
		tabView.init(Color.parseColor("#39B0F3"), fragments.size());

		viewPager = (ViewPager) findView(R.id.vp_module);
		pagerAdapter = new MainPagerAdapter(fragmentManager, context, fragments);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(pagerAdapter);
		// Selecting the page that is already current does not report a selection, so the style for
		// page 0 is applied directly.
		viewPager.setCurrentItem(0);
		updateTabStyle(0);
		// updateReceiver is already set here because field initialisers run when the fragment is
		// constructed, before onCreateView.
		context.registerReceiver(updateReceiver,
				new IntentFilter(
						"com.seldavo.action.RESPONSE_SHOW_APP_NEW_UPDATE_TIPS"));
	}

	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUpdateDot();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(updateReceiver);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_search:
			searchFragment = new SearchFragment();
			navigator.showFragment(R.id.rl_root, searchFragment,
					searchFragment.getTitle(), true);
			Analytics.getInstance().logEvent("click_search", "region", "main");
			break;
		case R.id.iv_more:
			moreFragment = new MoreFragment();
			navigator.showFragment(R.id.rl_root, moreFragment,
					moreFragment.getTitle(), true);
			Analytics.getInstance().logEvent("click_more");
			break;
		case R.id.tv_tab_mine:
			switchTab(0);
			break;
		case R.id.tv_tab_online:
			switchTab(1);
			break;
		}
	}

	/**
	 * setCurrentItem leads to onPageSelected, which applies the same style again; the direct call
	 * also covers a click on the tab already shown.
	 */
	private void switchTab(int itemIndex) {
		switch (itemIndex) {
		case 0:
			viewPager.setCurrentItem(0);
			updateTabStyle(0);
			Analytics.getInstance().logEvent("click_main_tab_mine");
			break;
		case 1:
			viewPager.setCurrentItem(1);
			updateTabStyle(1);
			Analytics.getInstance().logEvent("click_main_tab_online");
			break;
		}
	}

	/**
	 * update tab style when a page is selected or a tab item is clicked.
	 * 
	 * @param position
	 */
	private void updateTabStyle(int position) {
		switch (position) {
		case 0:
			// mine tab selected.
			mineTab.setTextColor(Color.WHITE);
			onlineTab.setTextColor(Color.parseColor("#8e8e93"));

			searchButton.setVisibility(View.VISIBLE);
			break;
		case 1:
			// online list fragment.
			mineTab.setTextColor(Color.parseColor("#8e8e93"));
			onlineTab.setTextColor(Color.WHITE);

			searchButton.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			updateTabStyle(0);
			break;
		case 1:
			updateTabStyle(1);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Forwards scroll progress so the tab indicator follows the swipe, for example position 0
		// with offset 0.5 when halfway to page 1.
		tabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Returns true only when it moved from the online page back to mine. On the mine page, or if
	 * the pager throws, it returns false so MainActivity goes on to its exit logic.
	 */
	public boolean handleBackPress() {
		boolean hasHandledPress = true;
		try {
			// switch back from the online tab to the mine tab
			if (viewPager.getCurrentItem() == 1) {
				viewPager.setCurrentItem(0);
			} else {
				hasHandledPress = false;
			}

		} catch (Exception e) {
			hasHandledPress = false;
			e.printStackTrace();
		}
		return hasHandledPress;
	}

	/**
	 * refresh update dot
	 */
	final void refreshUpdateDot() {
		if (moreDot != null) {
			try {
				if (VersionChecker.isUpdateAvailable()) {
					moreDot.setVisibility(View.VISIBLE);
				} else {
					moreDot.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private BroadcastReceiver updateReceiver = new HomeUpdateTipsReceiver(this);
}
