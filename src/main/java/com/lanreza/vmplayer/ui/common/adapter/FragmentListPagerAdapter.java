/*
 * Pager adapter that serves a fixed list of fragments, one page per entry, with the page count
 * equal to the list size.
 */
package com.lanreza.vmplayer.ui.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个以列表形式管理Fragment的页面适配器
 * 
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	protected Context context;
	protected List fragments;

	public FragmentListPagerAdapter(FragmentManager fm, Context context,
			List fragments) {
		super(fm);
		this.context = context;
		// Copies the given fragments into a new list, so later changes to the caller's list do not
		// change the pages.
		this.fragments = new ArrayList();
		this.fragments.clear();
		this.fragments.addAll(fragments);
	}

	@Override
	public Fragment getItem(int position) {
		// List.get throws for a position outside 0 to getCount()-1; the pager only asks for
		// positions within that range.
		return (this.fragments == null) ? null : (Fragment) this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return (this.fragments == null) ? 0 : this.fragments.size();
	}
	
	@Override
	public int getItemPosition(Object object)
	{
	   // POSITION_NONE，使页面总是重新创建
	   return POSITION_NONE;
	}
	
	@Override
	  public void destroyItem(ViewGroup container, int position, Object object) { 
	    super.destroyItem(container, position, object); 
	   }
}
