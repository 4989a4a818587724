package com.lanreza.vmplayer.ui.module.main.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.video.VideoPlayerLauncher;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the local songs and videos by name while the key is typed. The music and video tabs
 * each list their matches; "MusicPrior" opens the music tab first.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private EditText searchInput;
	private ListView listView;

	private SearchMusicAdapter musicAdapter;
	private SearchVideoAdapter videoAdapter;

	/** Read from "MusicPrior"; a missing key reads as false. */
	private boolean musicPrior = false;
	private boolean showMusic;

	public SearchFragment() {
		super();
		this.title = "Search";
	}

	@Override
	protected void readArguments() {
		if (getArguments() != null) {
			musicPrior = getArguments().getBoolean("MusicPrior");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_search, container, false);
		initViews();
		return rootView;
	}

	protected void initViews() {
		setOnClickListener(R.id.iv_clear, this);
		setOnClickListener(R.id.rl_search_music, this);
		setOnClickListener(R.id.rl_search_video, this);

		searchInput = (EditText) findView(R.id.et_search);
		searchInput.addTextChangedListener(this);

		musicAdapter = new SearchMusicAdapter(context);
		videoAdapter = new SearchVideoAdapter(context);
		listView = (ListView) findView(R.id.lv_search);
		listView.setOnItemClickListener(this);

		showTab(musicPrior);
		refreshTips();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			// Clearing the text also empties both result lists through afterTextChanged.
			searchInput.setText("");
			break;
		case R.id.rl_search_music:
			showTab(true);
			break;
		case R.id.rl_search_video:
			showTab(false);
			break;
		}
	}

	/**
	 * Lists the matches of one tab and marks that tab as selected.
	 */
	private void showTab(boolean music) {
		showMusic = music;
		listView.setAdapter(music ? musicAdapter : videoAdapter);
		findView(R.id.rl_search_music).setSelected(music);
		findView(R.id.rl_search_video).setSelected(!music);
	}

	/**
	 * The tip on a tab shows while that tab has matches.
	 */
	private void refreshTips() {
		findView(R.id.iv_music_new_tips).setVisibility(
				musicAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		findView(R.id.iv_video_new_tips).setVisibility(
				videoAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		musicAdapter.search(key);
		videoAdapter.search(key);
		refreshTips();
	}

	/**
	 * A song plays within the list of matching songs; a video opens the video player with the
	 * matching videos as its list. Nothing happens during a call.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (CallStateUtil.isInCall(context)) {
			return;
		}

		if (showMusic) {
			List<MusicInfo> list = new ArrayList<MusicInfo>();
			list.addAll(musicAdapter.getItems());
			MusicPlayingList playingList = new MusicPlayingList(list, PlayerMode.ListSequence,
					list.get(position), 0);
			MusicPlayer.getInstance(context).play(playingList);
		} else {
			if (MusicPlayer.getInstance(context).isPlaying()) {
				MusicPlayer.getInstance(context).pause();
				MusicPlayer.getInstance(context).release();
			}

			List<VideoInfo> list = new ArrayList<VideoInfo>();
			list.addAll(videoAdapter.getItems());
			VideoPlayingList playingList = new VideoPlayingList(list, PlayerMode.ListSequence,
					list.get(position), 0);
			VideoPlayerLauncher.getInstance(context).launchPlayer(playingList);
		}
	}
}
