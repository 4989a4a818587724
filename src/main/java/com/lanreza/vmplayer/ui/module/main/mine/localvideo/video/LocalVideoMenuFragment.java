/*
 * Shows the option menu for one video. Rename, delete and hide report choices 1, 2 and 3 through
 * notifyItemSelected and log an analytics event. Tapping the top area or the close text pops the
 * menu off its fragment manager's back stack.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localvideo.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class LocalVideoMenuFragment extends ChoiceDialogFragment implements View.OnClickListener {

	public LocalVideoMenuFragment() {
		title = "LocalVideoVideoMenu";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_local_video_video_menu, container, false);
		initViews();
		initExtra();
		return rootView;
	}

	protected void initViews() {
		setOnClickListener(R.id.ll_top, this);

		setOnClickListener(R.id.ll_rename, this);
		setOnClickListener(R.id.ll_delete, this);
		setOnClickListener(R.id.ll_hide, this);
		setOnClickListener(R.id.tv_close, this);
	}

	protected void initExtra() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top area and the close text both just pop, reporting no choice.
		case R.id.ll_top: {
			fragmentManager.popBackStack();
			break;
		}
		case R.id.ll_rename: {
			notifyItemSelected(1);
			Analytics.getInstance().logEvent("click_mine_video_menu_rename");
			break;
		}
		case R.id.ll_delete: {
			notifyItemSelected(2);
			Analytics.getInstance().logEvent("click_mine_video_menu_delete");
			break;
		}
		case R.id.tv_close: {
			fragmentManager.popBackStack();
			break;
		}
		// Hide sends 3, which the local video fragment turns into the private import flow.
		case R.id.ll_hide:
			notifyItemSelected(3);
			Analytics.getInstance().logEvent("click_mine_video_menu_hide");
			break;
		default:
			break;
		}
	}
}
