/*
 * Passes the fragment manager, context and page list unchanged to FragmentListPagerAdapter and
 * adds no behaviour of its own.
 */
package com.lanreza.vmplayer.ui.module.main;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lanreza.vmplayer.ui.common.adapter.FragmentListPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentListPagerAdapter {

	public MainPagerAdapter(FragmentManager fm, Context context, List fragments) {
		super(fm, context, fragments);
	}

}
