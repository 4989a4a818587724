/*
 * Shows and controls the music player's current playing list. The entries are listed through
 * PlayingListAdapter, the playing row is marked, and the title shows the entry count; the user can
 * pick, remove or clear entries and cycle the play mode. Updates arrive two ways: player
 * broadcasts call updateStatus, and playing-list store changes travel through
 * PlayingListUpdateListener and the handler to refreshAll, which also reloads the adapter's rows.
 * The receiver and the store listener are set up in initViews and released in onDestroy.
 */
package com.lanreza.vmplayer.ui.module.main.mine.playinglist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListStore;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.seldavo.R;

public class PlayingListFragment

extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PlayingListAdapter.OnItemRemoveListener {
	private MusicPlayer player;
	private PlaybackReceiver receiver;
	private PlayingListAdapter adapter;
	private TextView titleView;
	private ImageView playModeView;
	private ListView listView;
	private MusicPlayingListStore playingController;
	private DataChangeListener updateListener = new PlayingListUpdateListener(
			this);
	/**
	 * Messages posted by the store listener arrive here and call refreshAll on the thread that
	 * built the fragment.
	 */
	Handler handler = new PlayingListHandler(this);

	public PlayingListFragment() {
		this.title = "MusicPlayingListFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				R.layout.fragment_music_playing_list, container, false);
		initViews();
		afterInit();
		return this.rootView;
	}

	@Override
	protected void readArguments() {
	}

	protected void initViews() {
		this.player = MusicPlayer.getInstance(this.context);
		this.titleView = ((TextView) findView(R.id.tv_title));
		this.playModeView = ((ImageView) findView(R.id.iv_play_mode));
		this.listView = ((ListView) findView(R.id.lv_music_playing_list));
		setOnClickListener(R.id.ll_top, this);
		setOnClickListener(R.id.iv_play_mode, this);
		setOnClickListener(R.id.tv_clear, this);
		setOnClickListener(R.id.tv_close, this);
		this.receiver = new PlaybackReceiver();
		// The player supplies the intent filter, so the receiver hears whatever actions the player
		// lists, and PlaybackReceiver picks the ones that need a redraw.
		this.context.registerReceiver(this.receiver,
				this.player.createIntentFilter());
		this.adapter = new PlayingListAdapter(this.context, this.listView, this);
		this.listView.setAdapter(this.adapter);
		// Single-choice mode lets the adapter highlight the playing row through
		// isItemChecked.
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.listView.setOnItemClickListener(this);
		// Passing false sets the starting icon without a toast.
		updatePlayModeIcon(false);
		this.playingController = (MusicPlayingListStore) MusicPlayingListCache
				.getInstance(this.context).getSubject();
		this.playingController.addListener(this.updateListener);
	}

	protected void afterInit() {
	}

	@Override
	public void onResume() {
		super.onResume();
		updateStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases what initViews registered; unregisterReceiver throws for a receiver already
		// removed, so this must run once per registration.
		this.playingController.removeListener(this.updateListener);
		this.context.unregisterReceiver(this.receiver);
	}

	/**
	 * Unlike updateStatus, this also reloads the adapter's rows, so only this path picks up added
	 * or removed entries.
	 */
	final void refreshAll() {
		this.adapter.loadPlayingList();
		updateStatus();
	}

	/**
	 * With 5 entries the title reads the title string, " (5 ", the end string, then ")". A playing
	 * index of -1 clears the highlight; any other index checks that row. Any exception is printed,
	 * and the steps after it are skipped.
	 */
	private void updateStatus() {
		try {
			int count = this.player.getPlaylistSize();
			this.titleView
					.setText(getResources().getString(
							R.string.fragment_music_playing_list_title)
							+ " ("
							+ count
							+ " "
							+ getResources().getString(
									R.string.fragment_music_playing_list_title_end) + ")");

			int current = this.player.getPlayingIndex();
			if (current == -1) {
				this.listView.clearChoices();
			} else {
				this.listView.setItemChecked(current, true);
			}
			// Forces a redraw so getView re-reads isItemChecked for every visible row.
			this.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top:
			this.fragmentManager.popBackStack();
			break;
		case R.id.tv_close:
			this.fragmentManager.popBackStack();
			break;
		case R.id.iv_play_mode:
			switchPlayMode();
			break;
		case R.id.tv_clear:
			clearPlaylist();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are ignored while a call is in progress.
		if (!CallStateUtil.isInCall(this.context)) {
			// The list position is passed as the player's play index, so the adapter's row order
			// has to match the player's playlist order.
			this.player.playAt(position);
			this.adapter.notifyDataSetChanged();
		}
	}

	private void switchPlayMode() {
		// The mode is cycled first and read back afterwards, so the icon and toast show the new
		// mode.
		this.player.cyclePlayerMode();
		updatePlayModeIcon(true);
	}

	private void updatePlayModeIcon(boolean showToast) {
		// A null mode shows the sequence icon and never toasts.
		if (this.player.getPlayerMode() == null) {
			this.playModeView
					.setImageResource(R.drawable.music_player_detail_play_mode_sequence);
			return;
		}
		switch (this.player.getPlayerMode()) {
		case ListSequence:
			this.playModeView
					.setImageResource(R.drawable.music_player_detail_play_mode_sequence);
			if (showToast) {
				Toast.makeText(
						this.context,
						getResources().getString(
								R.string.music_playing_mode_sequence), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case SingleLoop:
			this.playModeView
					.setImageResource(R.drawable.music_player_detail_play_mode_single);
			if (showToast) {
				Toast.makeText(
						this.context,
						getResources().getString(
								R.string.music_playing_mode_single_loop), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case Random:
			this.playModeView
					.setImageResource(R.drawable.music_player_detail_play_mode_random);
			if (showToast) {
				Toast.makeText(
						this.context,
						getResources().getString(
								R.string.music_playing_mode_random), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	private void clearPlaylist() {
		// Clears through the player, redraws, then closes the screen.
		this.player.clearPlaylist();
		updateStatus();
		this.fragmentManager.popBackStack();
	}

	private class PlaybackReceiver extends BroadcastReceiver {
		private PlaybackReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every listed response action triggers the same updateStatus. RESPONSE_MUSIC_PLAYING
			// matches but does nothing, and unlisted actions are ignored.
			String action = intent.getAction();
			if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PAUSE"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RESUME"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_SEEK"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_FORWARD"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_BACKWARD"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_STOP"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_COMPLETE"))
				PlayingListFragment.this.updateStatus();
			else if (action
					.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RESET"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_RELEASE"))
				PlayingListFragment.this.updateStatus();
			else if (action
					.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP"))
				PlayingListFragment.this.updateStatus();
			else if (action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAYING"))
				;
		}
	}

	@Override
	public void onItemRemove(int position) {
		// Removes through the player and redraws status. The adapter's rows are rebuilt only when
		// refreshAll runs after a store change.
		player.removePlayInfo(position);
		this.updateStatus();

	}
}
