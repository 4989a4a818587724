package com.lanreza.vmplayer.ui.module.main.mine.localvideo;

import android.content.Context;

import com.lanreza.vmplayer.ui.common.adapter.FragmentListPagerAdapter;

import java.util.List;

/**
 * Pager over the given fragment list; all paging behaviour comes from FragmentListPagerAdapter.
 */
public class LocalVideoPagerAdapter extends FragmentListPagerAdapter {
	
    public LocalVideoPagerAdapter(android.support.v4.app.FragmentManager fm, Context context, List fragments) {
        super(fm, context, fragments);
    }
}
