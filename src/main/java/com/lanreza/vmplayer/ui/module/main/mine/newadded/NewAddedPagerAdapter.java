/*
 * Pager adapter for the new-added screen; it adds nothing and passes the fragment manager, context
 * and page list straight to FragmentListPagerAdapter.
 */
package com.lanreza.vmplayer.ui.module.main.mine.newadded;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanreza.vmplayer.ui.common.adapter.FragmentListPagerAdapter;

import java.util.List;

public class NewAddedPagerAdapter extends FragmentListPagerAdapter {
	public NewAddedPagerAdapter(FragmentManager fm, Context context, List pages) {
		super(fm, context, pages);
	}
}
