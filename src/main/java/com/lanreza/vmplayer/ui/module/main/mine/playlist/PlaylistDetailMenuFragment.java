/*
 * Bottom menu opened from a song's option button in PlaylistDetailFragment. The delete row reports
 * choice 3 through notifyItemSelected, and PlaylistDetailFragment.onChoice answers by showing the
 * confirm dialog. The top area and the close text only pop the back stack and report nothing.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class PlaylistDetailMenuFragment extends ChoiceDialogFragment implements View.OnClickListener {

    public PlaylistDetailMenuFragment() {
        title = "PlaylistDetailMenu";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playlist_detail_menu, container, false);
        initViews();
        onViewsReady();
        return rootView;
    }

    protected void initViews() {
        setOnClickListener(R.id.ll_top, this);
        setOnClickListener(R.id.ll_delete, this);
        setOnClickListener(R.id.tv_close, this);
    }

    protected void onViewsReady() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // ll_top and tv_close both just close the menu.
            case R.id.ll_top:
                fragmentManager.popBackStack();
                break;
            case R.id.ll_delete:
                // 3: delete choice
                notifyItemSelected(3);
                // The delete branch does not pop the menu itself.
                Analytics.getInstance().logEvent("click_mine_playlist_detail_menu_delete");
                break;
            case R.id.tv_close:
                fragmentManager.popBackStack();
                break;
        }
    }

}
