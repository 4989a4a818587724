/*
 * Shows the per-song option sheet and reports each tapped option as a numeric id through
 * notifyItemSelected, logging one analytics event per option. The ids are 1 for add to playlist, 2
 * for rename, 3 for delete and 5 for set as ringtone, matching the cases in
 * LocalMusicSongFragment.onChoice. The top area and the close text pop the fragment manager's back
 * stack instead. Option taps do not close the sheet here.
 */
package com.lanreza.vmplayer.ui.module.main.mine.localmusic2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanreza.vmplayer.ui.common.fragment.ChoiceDialogFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class LocalMusicSongMenuFragment extends ChoiceDialogFragment implements View.OnClickListener {

	public LocalMusicSongMenuFragment() {
		title = "LocalMusicSongMenu";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_local_music_song_menu, container, false);
		// initMenuViews and initMenuExtra run after inflation so that the click targets exist;
		// subclasses can override both hooks.
		initMenuViews();
		initMenuExtra();
		return rootView;
	}

	protected void initMenuViews() {
		setOnClickListener(R.id.ll_top, this);
		setOnClickListener(R.id.ll_add_to_playlist, this);
		setOnClickListener(R.id.ll_rename, this);
		setOnClickListener(R.id.ll_delete, this);
		setOnClickListener(R.id.ll_set_to_ringtone, this);
		setOnClickListener(R.id.tv_close, this);
	}
	
	protected void initMenuExtra() {
		
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.ll_top:
			fragmentManager.popBackStack();
			break;
		case R.id.ll_add_to_playlist:
			notifyItemSelected(1); // add to playlist
			Analytics.getInstance().logEvent("click_mine_music_menu_add_to_playlist");
			break;
		case R.id.ll_rename:
			notifyItemSelected(2); // rename
			Analytics.getInstance().logEvent("click_mine_music_menu_rename");
			break;
		case R.id.ll_delete:
			notifyItemSelected(3); // delete
			Analytics.getInstance().logEvent("click_mine_music_menu_delete");
			break;
		case R.id.ll_set_to_ringtone:
			notifyItemSelected(5); // set as ringtone
			Analytics.getInstance().logEvent("click_mine_music_menu_set_to_ringtone");
			break;
		case R.id.tv_close:
			fragmentManager.popBackStack();
			break;
		}
	}

}
