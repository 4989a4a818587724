/*
 * Menu built on ChoiceDialogFragment with three targets: the top area and the close button both
 * pop it off the back stack, while the export row reports choice 4 through notifyItemSelected and
 * logs an analytics event.
 */
package com.lanreza.vmplayer.ui.module.main.mine.privatevideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class PrivateVideoMenuFragment extends ChoiceDialogFragment implements View.OnClickListener {
    public PrivateVideoMenuFragment() {
        this.title = "PrivateVideoMenu";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_private_video_menu, container, false);
        initViews();
        initListeners();
        return this.rootView;
    }

    protected void initViews() {
        setOnClickListener(R.id.ll_top, this);
        setOnClickListener(R.id.ll_export, this);
        setOnClickListener(R.id.tv_close, this);
    }

    protected void initListeners() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_top:
                this.fragmentManager.popBackStack();
                return;
            case R.id.tv_close:
                this.fragmentManager.popBackStack();
                return;
            case R.id.ll_export:
                // Unlike the other two targets, this branch does not pop the back stack itself;
                // the screen stays until something else removes it.
                notifyItemSelected(4);
                Analytics.getInstance().logEvent("click_mine_privacy_video_menu_export");
                return;
            default:
                return;
        }
    }
}
