/*
 * Menu of actions for one playlist, shown through ChoiceDialogFragment. Rename and delete report
 * choice 1 or 2 through notifyItemSelected and log an analytics event; the top area and the close
 * text pop the back stack.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

/**
 * 播放列表菜单
 */
public class PlaylistMenuFragment extends ChoiceDialogFragment implements
        View.OnClickListener {
    /**
     * 构造
     */
    public PlaylistMenuFragment() {
        super();

        this.title = "PlaylistMenu";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 布局初始化
        rootView = inflater.inflate(R.layout.fragment_playlist_menu, container,
                false);

        initViews();
        initListeners();
        
        return rootView;
    }

    /**
     * 界面初始化
     */
    protected void initViews() {
        // fragment_playlist_menu
        setOnClickListener(R.id.ll_top, this);
        setOnClickListener(R.id.ll_rename, this);
        setOnClickListener(R.id.ll_delete, this);
        setOnClickListener(R.id.tv_close, this);
    }

    /**
     * 监听器初始化
     */
    protected void initListeners() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the top area closes the menu the same way as the close text.
            case R.id.ll_top :
                fragmentManager.popBackStack();
                break;
            case R.id.ll_rename :
                // The number is what the listener gets: 1 means rename and 2 means delete. These
                // branches do not pop the back stack themselves.
                notifyItemSelected(1);
                Analytics.getInstance().logEvent("click_mine_playlist_menu_rename");
                break;
            case R.id.ll_delete :
                notifyItemSelected(2);
                Analytics.getInstance().logEvent("click_mine_playlist_menu_delete");
                break;
            case R.id.tv_close :
                fragmentManager.popBackStack();
                break;
        }
    }
}
