/*
 * Pages the play-history fragments through the shared list-backed pager adapter and adds no
 * behaviour of its own.
 */
package com.lanreza.vmplayer.ui.module.main.mine.history;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanreza.vmplayer.ui.common.adapter.FragmentListPagerAdapter;

import java.util.List;

/**
 * 播放历史的页面适配器
 */
public class HistoryPagerAdapter extends FragmentListPagerAdapter {
	public HistoryPagerAdapter(FragmentManager fm, Context context, List pages) {
		super(fm, context, pages);
	}

	

}
