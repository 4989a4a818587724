/*
 * Drives the full-screen music player screen. It mirrors the MusicPlayer's current track, play
 * state, progress and play mode in its views, and turns button taps, seekbar drags and album-pager
 * swipes into player calls. Player events arrive as broadcasts handled by PlaybackActionReceiver.
 * Playlist-data changes and finished thumbnail loads post message 1 to PlayerHandler, which calls
 * reloadAndRefresh on the handler's thread. The flags manualSwitch and waitingSwitch decide
 * whether a page change in onPageSelected starts playback or only follows the player. The receiver
 * and listeners are registered in initViews, called from onCreateView, and removed in onDestroy.
 */
package com.lanreza.vmplayer.ui.module.main.mine.musicplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.UCMobile.Apollo.util.StringUtils;
import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListStore;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.BitmapBlur;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playinglist.PlayingListFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistChooserFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class MusicPlayerFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Package-private so that PlaylistSelectListener can read the current track from it.
	 */
	MusicPlayer musicPlayer;

	// 专辑封面Viewpager 及 Adapter
	private ViewPager albumPager;
	private AlbumCoverAdapter albumAdapter;

	// 歌曲名,歌手名
	private TextView musicNameText;
	private TextView singerNameText;

	// 播放时间，seekbar，总播放时间
	private TextView currentTimeText;
	private SeekBar timeSeekBar;
	private TextView totalTimeText;
	
	// 播放控制按钮
	private ImageView playButton;
	private ImageView playModeButton;
	
	//专辑封面模糊效果图、底纹
	private ImageView blurCover;
	private ImageView blurCoverBg;
	/**
	 * The blurred cover that blurCover currently shows. The fragment recycles it whenever it is
	 * replaced or cleared, so no other code should keep a reference to it.
	 */
	private Bitmap blurBitmap;

	// 播放列表Fragment
	private PlayingListFragment playingListFragment;

	// 非自动切换
	private boolean manualSwitch;
	// 等待切换操作
	private boolean waitingSwitch;
	// 播放中是否发生滑动
	private boolean scrolledWhilePlaying;
	// 是否拖动seekbar
	private boolean seeking;

	private ThumbnailLoader thumbnailLoader;
	private DataChangeListener playlistListener = new PlaylistChangeListener(this);
	private PlaylistChooserFragment.ChooserListener playlistSelectListener = new PlaylistSelectListener(this);
	/**
	 * Kept so that onDestroy can remove from the same store the listener added in initViews.
	 */
	private MusicPlayingListStore playlistWatcher;
	private ThumbnailLoader.CompletionListener thumbnailListener = new ThumbnailCompletionListener(this);
	private PlaybackActionReceiver actionReceiver;
	
	/**
	 * Built together with the fragment, so it is bound to the looper of the constructing thread.
	 * PlaylistChangeListener and ThumbnailCompletionListener post message 1 here, and
	 * PlayerHandler turns that message into reloadAndRefresh.
	 */
	Handler handler = new PlayerHandler(this);

	/**
	 * Package-private so that PlaylistSelectListener can add the current track to the chosen
	 * playlist.
	 */
	MusicPlaylistSetManager playlistManager;

	public MusicPlayerFragment() {
		title = "MusicPlayer";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_music_player, container,
				false);
		initViews();
		initListeners();
		return rootView;
	}

	@Override
	protected void readArguments() {

	}

	protected void initViews() {
		
		musicPlayer = MusicPlayer.getInstance(context);
		
		//专辑图片
		albumPager = (ViewPager) findView(R.id.vp_album_img);
		//音乐名和歌手名
		musicNameText = (TextView) findView(R.id.tv_music_name);
		singerNameText = (TextView) findView(R.id.tv_singer_name);
		musicNameText.setSelected(true);
		singerNameText.setSelected(true);
		//播放时间和进度条
		currentTimeText = (TextView) findView(R.id.tv_timeline_current);
		timeSeekBar = (SeekBar) findView(R.id.sb_timeline);
		totalTimeText = (TextView) findView(R.id.tv_timeline_total);
		//播放/暂停按钮
		playButton = (ImageView) findView(R.id.iv_play);
		//播放模式按钮(顺序播放 单曲循环 随机播放)
		playModeButton = (ImageView) findView(R.id.iv_play_mode);
		//专辑图片模糊化底纹
		blurCover = (ImageView) findView(R.id.iv_blur_album_cover);
		blurCoverBg = (ImageView) findView(R.id.iv_blur_album_cover_bg);
		
		//设置关闭按钮点击事件
		setOnClickListener(R.id.iv_close, this);
		//设置其他按钮点击事件
		setOnClickListener(R.id.iv_more, this);
		setOnClickListener(R.id.iv_backward, this);
		setOnClickListener(R.id.iv_play, this);
		setOnClickListener(R.id.iv_forward, this);
		setOnClickListener(R.id.iv_play_mode, this);
		setOnClickListener(R.id.iv_add_to_playlist, this);
		setOnClickListener(R.id.iv_playing_list, this);
		
		//设置seekbar点击滑动播放进度的监听器
		timeSeekBar.setOnSeekBarChangeListener(this);
		//设置专辑封面面板点击和滑动事件的监听器
		albumAdapter = new AlbumCoverAdapter(context);
		albumPager.setAdapter(albumAdapter);
		albumPager.setOnClickListener(this);
		albumPager.addOnPageChangeListener(this);
		albumPager.setCurrentItem(0);
		
		//初始化广播接收器，用于接收播放事件
		actionReceiver = new PlaybackActionReceiver();
		IntentFilter intentFilter = musicPlayer.createIntentFilter();
		// Only actions in the player's own filter reach PlaybackActionReceiver. onReceive ignores
		// any action it does not match.
		context.registerReceiver(actionReceiver, intentFilter);
		
		//初始化播放列表Watcher,用于监听播放列表的数据改变事件
		playlistWatcher = (MusicPlayingListStore) MusicPlayingListCache
				.getInstance(context).getSubject();
		//Watcher把接收到的列表改变事件转送给playlistListener处理
		playlistWatcher.addListener(playlistListener);
		
		//获取专辑封面加载器thumbnailLoader,加载完成后刷新界面
		thumbnailLoader = MusicThumbnailLoader.getInstance(context);
		thumbnailLoader.addListener(thumbnailListener);
		
		//播放列表manager用于把当前歌曲添加到播放列表
		playlistManager = (MusicPlaylistSetManager) PlaylistDataFactory
				.getInstance(context).getSource();
	}

	protected void initListeners() {

	}

	@Override
	public void onResume() {
		super.onResume();
		//seeking:否拖动seekbar
		seeking = false;
		//刷新音乐名歌手名
		refreshMusicInfo();
		// While playing, updateTimeline(0, 0) changes nothing because it only writes values above
		// zero, so the next RESPONSE_MUSIC_PLAYING broadcast fills in progress. Otherwise the
		// player's stored position and duration are shown at once.
		if (musicPlayer.isPlaying() && musicPlayer.getPlaylistSize() > 0) {
            updateTimeline(0, 0);
		} else {
            updateTimeline(musicPlayer.getPosition(), musicPlayer.getDuration());
		}
		//通过musicPlayer.getPlayerMode()获取播放模式
		updatePlayModeIcon(Boolean.valueOf(false));
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Removes the same listener objects that initViews added. clearBlurCover then recycles the
		// blurred bitmap and resets the background.
		playlistWatcher.removeListener(playlistListener);
		thumbnailLoader.removeListener(thumbnailListener);
		context.unregisterReceiver(actionReceiver);
		clearBlurCover();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_close:
			fragmentManager.popBackStack();
			break;
		case R.id.iv_backward:
			playPrevious();
			break;
		case R.id.iv_play:
			togglePlayPause();
			break;
		case R.id.iv_forward:
			playNext();
			break;
		case R.id.iv_play_mode:
			togglePlayMode();
			break;
		case R.id.iv_add_to_playlist:
			openAddToPlaylist();
			break;
		case R.id.iv_playing_list:
			openPlayingList();
			break;
		}
	}

	/**
	 * Called by PlayerHandler on message 1. The adapter is reloaded first, so the setCurrentItem
	 * inside refreshMusicInfo targets a page in the new list.
	 */
	final void reloadAndRefresh() {
		albumAdapter.reloadPlaylist();
		refreshMusicInfo();
	}
	
	// 播放 暂停 继续播放 播放当前
	private void togglePlayPause() {
		// Does nothing when the pager has no covers or a call is in progress. The Stop case
		// restarts at the player's playing index, not at the page the pager shows.
		if (albumAdapter.getCount() > 0) {
			if (CallStateUtil.isInCall(context))
				return;
			PlayerState playerState = musicPlayer.getPlayerState();
			switch (playerState) {
			case Pause:
				musicPlayer.resume();
				Analytics.getInstance().logEvent("click_mine_music_player_resume");
				break;
			case Play:
				musicPlayer.pause();
				Analytics.getInstance().logEvent("click_mine_music_player_pause");
				break;
			case Stop:
				int index = musicPlayer.getPlayingIndex();
				musicPlayer.playAt(index);
				Analytics.getInstance().logEvent("click_mine_music_player_play");
				break;
			}
		}
	}

	private void playPrevious() {
		if (CallStateUtil.isInCall(context))
			return;
		int lastitem = albumPager.getCurrentItem();
		// Wraps backwards: with 5 covers, page 0 goes to page 4 and page 3 goes to page 2.
		int previtem = lastitem == 0 ? albumAdapter.getCount() - 1
				: lastitem - 1;
		// manualSwitch makes onPageSelected start playback at the new page instead of only refreshing the
		// text.
		manualSwitch = true;
		albumPager.setCurrentItem(previtem);
		Analytics.getInstance().logEvent("click_mine_music_player_previous");
	}

	private void playNext() {
		if (CallStateUtil.isInCall(context))
			return;
		int lastitem = albumPager.getCurrentItem();
		// Wraps forwards: with 5 covers, the last page (count - 1 = 4) goes to page 0, and any
		// other page goes to the next one.
		int nextitem = lastitem != albumAdapter.getCount() - 1 ? lastitem + 1
				: 0;
		manualSwitch = true;
		albumPager.setCurrentItem(nextitem);
		Analytics.getInstance().logEvent("click_mine_music_player_next");
	}

	/**
	 * Opens the chooser over rl_root with playlistSelectListener, whose onPlaylistChosen adds the
	 * current track. Any exception is only printed.
	 */
	private synchronized void openAddToPlaylist() {
		try {
			PlaylistChooserFragment addToPlaylistFragment = new PlaylistChooserFragment();
			Bundle bundle = addToPlaylistFragment.getCleanArguments();
			bundle.putBoolean("ExitPopTwice", false);
			addToPlaylistFragment.setArguments(bundle);
			addToPlaylistFragment
					.setListener(playlistSelectListener);
			navigator.showFragment(R.id.rl_root, addToPlaylistFragment,
					addToPlaylistFragment.getTitle(), true);
			Analytics.getInstance().logEvent("click_mine_music_player_add_to_playlist");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void openPlayingList() {
		try {
			// A new PlayingListFragment is built on each open, and the field keeps only the latest
			// one.
			playingListFragment = new PlayingListFragment();
			navigator.showFragmentWithAnimation(R.id.rl_root, playingListFragment,
					playingListFragment.getTitle(), true,
					R.anim.slide_in_bottom_to_top,
					R.anim.slide_out_top_to_bottom,
					R.anim.slide_in_bottom_to_top,
					R.anim.slide_out_top_to_bottom);
			Analytics.getInstance().logEvent("click_mine_music_player_open_playinglist");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 更新专辑封面模糊背景
	private synchronized void updateBlurCover(){
		try{
			MusicInfo musicInfo = (MusicInfo)musicPlayer.getPlayInfo();
			if(null != musicInfo){
				if(musicInfo.getId() <= 0L){
					this.clearBlurCover();
					return;
				}
				Bitmap bitmap = MusicThumbnailLoader.getInstance(context).getCachedThumbnail(musicInfo);
				if(null == bitmap){
					this.clearBlurCover();
					return;
				}
				Bitmap result = BitmapBlur.blurBitmap(bitmap, 2);
				if(null == result){
					this.clearBlurCover();
					return;
				}
				// The new bitmap is set on the view before the old one is recycled, so the view
				// never draws a recycled bitmap.
				blurCover.setImageBitmap(result);
				blurCoverBg.setVisibility(View.VISIBLE);
				recycleBlurBitmap();
				blurBitmap = result;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 清除专辑封面模糊背景
	// 在关闭或无法生成模糊图时调用 回复到初始状态
	private synchronized void clearBlurCover(){
		try{
			blurCover.setImageResource(R.drawable.main_container_bg);
			blurCoverBg.setVisibility(View.GONE);
			recycleBlurBitmap();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	// 回收模糊背景图片
	private synchronized void recycleBlurBitmap(){
		// Setting the field to null after recycle means a later call, or clearBlurCover after
		// updateBlurCover, never recycles the same bitmap twice.
		try{
			if(null != blurBitmap){
				blurBitmap.recycle();
				blurBitmap = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	// 当前界面位置更新歌曲
	@Override
	public void onPageSelected(int position) {
		// A page equal to the player's index does nothing, as with pager moves from
		// refreshMusicInfo or PLAY_JUMP. For any other page, a button press (manualSwitch) or an
		// armed swipe (waitingSwitch) plays it. Any other change only calls refreshMusicInfo,
		// which moves the pager back to the playing index.
		int index = musicPlayer.getPlayingIndex();
		if (index != position) {
			if (manualSwitch || waitingSwitch) { // 手动切换专辑界面，自动切换
				// During a call the pager is sent back to the playing track and nothing is played.
				if (CallStateUtil.isInCall(context)) {
					albumPager.setCurrentItem(index);
					return;
				}
				musicPlayer.playAt(position);
				manualSwitch = false;
				waitingSwitch = false;
			}
			refreshMusicInfo();
		}
	}

	//专辑封面图片偏移
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		PlayerState state = musicPlayer.getPlayerState();
		if (state == PlayerState.Play && positionOffsetPixels != 0
				&& !scrolledWhilePlaying) {
			scrolledWhilePlaying = true;
		}
	}

	// 滑动状态改变
	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			scrolledWhilePlaying = false;
			break;
		// Arms waitingSwitch, which lets the next onPageSelected whose page differs from the
		// playing index start playback. Only that playback resets the flag.
		case ViewPager.SCROLL_STATE_SETTLING:
			waitingSwitch = true;
			break;
		}
	}

	//开始拖拽时，修改seeking为true
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// While seeking is true, RESPONSE_MUSIC_PLAYING broadcasts do not move the seekbar. It is
		// cleared on release or in onResume.
		seeking = true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// updateTimeline's own setProgress calls arrive with fromUser false and are ignored here.
		// During a call the bar and labels are put back to the player's real position.
		if (fromUser) {
			if (CallStateUtil.isInCall(context)) {
				updateTimeline(musicPlayer.getPosition(),
						musicPlayer.getDuration());
				return;
			}
			// Shows the dragged position as the current time without seeking. The seek happens
			// once, when the drag ends.
			updateTimeline(progress, seekBar.getMax());
		}
	}

	//停止拖动时
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// When locked, the seek is dropped and the timeline restored. seeking is cleared either way.
		if (seekBar != null)
			if (CallStateUtil.isInCall(context)) {
                updateTimeline(musicPlayer.getPosition(),
                        musicPlayer.getDuration());
				seeking = false;
			} else {
				int progress = seekBar.getProgress();
				// The bar's progress goes straight to seekTo, on the same scale as the duration
				// that updateTimeline set as the bar's max.
				musicPlayer.seekTo(progress);
				seeking = false;
			}
	}

	private void refreshMusicInfo() {
		//获取当前播放音乐
		MusicInfo musicInfo = (MusicInfo) musicPlayer.getPlayInfo();
		// With no current track the player screen closes itself by popping the back stack.
		if (musicInfo == null) {
			fragmentManager.popBackStack();
		} else {
			//更新专辑封面
			int index = musicPlayer.getPlayingIndex();
			// The pager is moved only when it is off the player's index. The page it lands on then
			// matches the index, so onPageSelected starts nothing.
			if (index != albumPager.getCurrentItem()) {
				albumPager.setCurrentItem(index);
			}
			musicNameText.setText(musicInfo.getDisplayName());
			singerNameText.setText(musicInfo.getArtist());
			//更新播放//暂停按钮
			updatePlayButton();
			//更新专辑封面背景
			updateBlurCover();
		}
	}

	//更新播放进度
	private void updateTimeline(int currentTime, int totalTime) {
		// Values of 0 or below are skipped, so the -1 defaults of a broadcast without extras leave
		// the labels and bar unchanged. Example: (65000, 240000) sets progress 65000 and max
		// 240000 and formats both as times.
		if (currentTime > 0) {
			currentTimeText.setText(StringUtils.generateTime(currentTime));
			timeSeekBar.setProgress(currentTime);
		}
		if (totalTime > 0) {
			totalTimeText.setText(StringUtils.generateTime(totalTime));
			timeSeekBar.setMax(totalTime);
		}
	}

	//刷新播放按钮
	private void updatePlayButton() {
		// Play shows the pause icon, while Pause and Stop show the play icon. Any other state
		// leaves the icon as it is.
		PlayerState state = musicPlayer.getPlayerState();
		switch (state) {
		case Play:
			playButton
					.setImageResource(R.drawable.music_player_detail_pause);
			break;
		case Pause:
			playButton.setImageResource(R.drawable.music_player_detail_play);
			break;
		case Stop:
			playButton.setImageResource(R.drawable.music_player_detail_play);
			break;
		}
	}

	private void togglePlayMode() {
		// The player picks the next mode. The icon is then redrawn from the player's new mode,
		// with a toast naming it.
		musicPlayer.cyclePlayerMode();
		updatePlayModeIcon(Boolean.valueOf(true));
		Analytics.getInstance().logEvent("click_mine_music_player_change_playmode");
	}

	private void updatePlayModeIcon(Boolean isToast) {
		// A null mode shows the sequence icon without a toast. onResume passes false and
		// togglePlayMode passes true, so only a user change shows a toast.
		if (musicPlayer.getPlayerMode() == null) {
			playModeButton
					.setImageResource(R.drawable.music_player_detail_play_mode_sequence);
		} else {
			switch (musicPlayer.getPlayerMode()) {
			case ListSequence:
				playModeButton
						.setImageResource(R.drawable.music_player_detail_play_mode_sequence);
				if (isToast)
					Toast.makeText(context,
							getResources().getString(R.string.music_playing_mode_sequence),
							Toast.LENGTH_SHORT).show();
				break;
			case SingleLoop:
				playModeButton
						.setImageResource(R.drawable.music_player_detail_play_mode_single);
				if (isToast)
					Toast.makeText(context,
							getResources().getString(R.string.music_playing_mode_single_loop),
							Toast.LENGTH_SHORT).show();
				break;
			case Random:
				playModeButton
						.setImageResource(R.drawable.music_player_detail_play_mode_random);
				if (isToast)
					Toast.makeText(context,
							getResources().getString(R.string.music_playing_mode_random),
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	

	
	/**
	 * Registered without a handler, so onReceive runs on the main thread and can touch the views
	 * directly. Play, pause, resume, stop and error set the play button icon. PLAY, PLAY_PREVIOUS
	 * and PLAY_NEXT also refresh the track info. PLAY_JUMP moves the pager, and PLAYING updates
	 * the progress.
	 */
	private class PlaybackActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					//播放音乐的动作
					if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY")) {
						playButton
								.setImageResource(R.drawable.music_player_detail_pause);
						refreshMusicInfo();
					}//暂停
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_PAUSE")) {
						playButton
								.setImageResource(R.drawable.music_player_detail_play);
					}//继续
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_RESUME")) {
						playButton
								.setImageResource(R.drawable.music_player_detail_pause);
					}//快进 快退和拖动
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_SEEK")
							|| action
									.equals("com.seldavo.action.RESPONSE_MUSIC_FORWARD")
							|| action
									.equals("com.seldavo.action.RESPONSE_MUSIC_BACKWARD")) {
					}//停止
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_STOP")) {
						playButton
								.setImageResource(R.drawable.music_player_detail_play);
					}//播放结束
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_COMPLETE")) {
					}//播放出错
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR")) {
						playButton
								.setImageResource(R.drawable.music_player_detail_play);
					}//复位
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_RESET")
							|| action
									.equals("com.seldavo.action.RESPONSE_MUSIC_RELEASE")) {
					}//播放上一首
					else if (action
								.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS")) {
						refreshMusicInfo();
					}//播放下一首
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT")) {
						refreshMusicInfo();
					}//跳转到指定歌曲
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP")) {
						int index = musicPlayer.getPlayingIndex();
						// The page then equals the playing index, so onPageSelected starts no
						// playback.
						albumPager.setCurrentItem(index);
					}//更新进度条
					else if (action
							.equals("com.seldavo.action.RESPONSE_MUSIC_PLAYING")) {
						if (!seeking) {
							// A missing extra defaults to -1, which updateTimeline skips. A
							// broadcast that carries only one of the two values updates only that
							// one.
							int currentTime = intent.getIntExtra(
											"CurrentDuration",
											-1);
							int totalTime = intent.getIntExtra("Duration", -1);
                            updateTimeline(currentTime, totalTime);
						}
					}
		}
	}
}
