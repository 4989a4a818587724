/*
 * Pager adapter that adds nothing to FragmentListPagerAdapter; it passes the fragment manager, the
 * context and the fragment list straight through.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic;

import android.content.Context;

import com.lanreza.vmplayer.ui.common.adapter.FragmentListPagerAdapter;

import java.util.List;

public class LocalMusicPagerAdapter extends FragmentListPagerAdapter {
    public LocalMusicPagerAdapter(android.support.v4.app.FragmentManager fragmentManager, Context context,
                                  List list) {
        super(fragmentManager, context, list);
    }
}
