/*
 * Mini player bar: a pager of the songs in the playing list, a play/pause button and a button that
 * opens the full playing list. Playlist changes and finished thumbnail loads arrive through
 * listeners that post to UpdateHandler, which calls refreshState to rebuild the pages and resync
 * the pager and button. Player broadcasts update the button and pager directly. initViews, run
 * from onCreateView, makes the registrations that onDestroy undoes, and it must run before
 * onResume because refreshState uses the views and adapter it sets up. A user swipe that lands on
 * another page plays that song.
 */
package com.lanreza.vmplayer.ui.module.main.mine.miniplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListStore;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayingList;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.module.main.mine.musicplayer.MusicPlayerFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playinglist.PlayingListFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class MiniPlayerFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, MiniPlayerAdapter.ItemClickListener {

  private MiniPlayerAdapter pagerAdapter;
  private MusicPlayingListStore playlistManager;
  private DataChangeListener playlistListener;
  private MusicPlayer musicPlayer;
  private MusicPlayerFragment playerFragment;
  private PlayingListFragment playingListFragment;
  /**
   * Registered with the player's intent filter in initViews and unregistered in onDestroy.
   */
  private PlayerBroadcastReceiver receiver;
  private ViewPager viewPager;
  private ImageView playButton;
  private TextView tipsView;
  // Set while the user drags the pager, so that only a swipe plays the page it lands on.
  private boolean swiping;
  /**
   * Listeners post MSG_UPDATE_STATE here, so refreshState runs on this handler's thread whatever
   * thread the callback arrives on.
   */
  Handler handler;

  private ThumbnailLoader thumbnailLoader;
  private ThumbnailLoader.CompletionListener thumbnailListener;

  /**
   * The listeners are made once here so onDestroy can remove the same instances it added; the
   * no-argument Handler binds to the Looper of the thread that runs this constructor.
   */
  public MiniPlayerFragment() {
    playlistListener = new PlaylistChangeListener(this);
    handler = new UpdateHandler(this);
    thumbnailListener = new ThumbnailCompletionListener(this);
    this.title = "MusicMiniPlayer";
  }

  @Override
  protected void readArguments() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_music_mini_player,
      container,
      false);
    initViews();
    initData();

    return rootView;
  }

  protected void initViews() {
    musicPlayer = MusicPlayer.getInstance(context);
    viewPager = (ViewPager) findView(R.id.vp_music);
    playButton = (ImageView) findView(R.id.iv_play);
    tipsView = (TextView) findView(R.id.tv_tips);

    setOnClickListener(R.id.vp_music, this);
    setOnClickListener(R.id.iv_play, this);
    setOnClickListener(R.id.iv_list, this);

    pagerAdapter = new MiniPlayerAdapter(context, this);
    viewPager.setOnClickListener(this);
    viewPager.addOnPageChangeListener(this);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);

    receiver = new PlayerBroadcastReceiver();
    this.context.registerReceiver(receiver, musicPlayer.createIntentFilter());

    // The cache's subject is the store that reports playlist changes; playlistListener is added to
    // it so any change leads to refreshState.
    playlistManager = (MusicPlayingListStore) MusicPlayingListCache.getInstance(context).getSubject();
    playlistManager.addListener(playlistListener);

    thumbnailLoader = MusicThumbnailLoader.getInstance(context);
    // This is the same loader the adapter reads cached covers from, so a finished load triggers
    // refreshState and the rebuilt pages show the new cover.
    thumbnailLoader.addListener(thumbnailListener);
  }

  protected void initData() {
    playerFragment = new MusicPlayerFragment();
    playingListFragment = new PlayingListFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    // refreshState runs first so the pager holds the current list before startPlayingCurrent may
    // start playback and open the player page.
    refreshState();
    startPlayingCurrent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Each of these calls undoes one registration made in initViews, so none of the three sources
    // calls back into this fragment after it is destroyed.
    playlistManager.removeListener(playlistListener);
    thumbnailLoader.removeListener(thumbnailListener);
    context.unregisterReceiver(receiver);
  }


  @Override
  public void onClick(View v) {
    // The pager opens the full player, iv_play toggles playback and iv_list opens the playing
    // list; any other id is ignored.
    switch (v.getId()) {
      case R.id.iv_play:
        this.togglePlayback();
        break;

      case R.id.vp_music:
        showPlayerPage();
        break;

      case R.id.iv_list:
        this.showPlayingList();
        break;

      default:
        break;
    }
  }

  /**
   * 执行页面的状态更新操作
   */
  final void refreshState() {
    // The adapter is refreshed first because getCount below must see the new list. With no songs
    // the tips view is shown and the button shows play, but syncProgress still runs in both cases,
    // so the final icon follows the player state.
    this.pagerAdapter.refresh();
    if (pagerAdapter.getCount() > 0) {
      this.tipsView.setVisibility(View.GONE);
    } else {
      this.tipsView.setVisibility(View.VISIBLE);
      this.playButton.setImageResource(R.drawable.music_mini_player_play);
    }

    this.syncProgress();
  }

  /**
   * 切换播放状态
   */
  private void togglePlayback() {
    // Nothing happens with an empty list. Play pauses, Pause resumes, and Stop plays the song at
    // the player's playing index again; any other state is ignored. Each change logs its own
    // analytics event.
    if (pagerAdapter.getCount() > 0) {
      switch (musicPlayer.getPlayerState()) {
        case Play:  //播放时点击切换为暂停
          musicPlayer.pause();
          Analytics.getInstance().logEvent("click_mine_mini_music_player_pause");
          break;
        case Pause: //暂停时点击切换为播放
          musicPlayer.resume();
          Analytics.getInstance().logEvent("click_mine_mini_music_player_resume");
          break;
        case Stop:
          int index = musicPlayer.getPlayingIndex();
          musicPlayer.playAt(index);
          Analytics.getInstance().logEvent("click_mine_mini_music_player_play");
          break;
        default:
          break;
      }
    }
  }

  /**
   * 同步当前播放条目及播放按钮
   */
  private void syncProgress() {
    int index = musicPlayer.getPlayingIndex();
    // Moving the pager here does not replay the song: swiping is false unless the user is
    // dragging, so onPageSelected returns early.
    viewPager.setCurrentItem(index);
    this.updatePlayButton();
  }

  private void updatePlayButton() {
    switch (musicPlayer.getPlayerState()) {
      case Play:
        playButton.setImageResource(R.drawable.music_mini_player_pause);
        break;
      case Pause:
        playButton.setImageResource(R.drawable.music_mini_player_play);
        break;
      case Stop:
        playButton.setImageResource(R.drawable.music_mini_player_play);
        break;
      default:
        break;
    }
  }

  private void showPlayerPage() {
    playerFragment = null;
    // A new MusicPlayerFragment is built for every opening rather than reusing the one created in
    // initData.
    playerFragment = new MusicPlayerFragment();

    // Shown in the rl_root container with bottom-to-top slide animations.
    this.navigator.showFragmentWithAnimation(R.id.rl_root, playerFragment, playerFragment.getTitle(),
      true, R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom,
      R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);
    Analytics.getInstance().logEvent("click_mine_mini_music_player_open_music_player");
  }

  /**
   * 如果当前有正在播放的，直接显示播放页面
   */
  private void startPlayingCurrent() {
    // A media item left set on the player is played as a one-song list in ListSequence mode
    // starting at index 0. It is then cleared with setCurrentMedia(null), so the next onResume
    // does not play it again, and the full player page opens.
    MusicInfo mediaInfo = (MusicInfo) this.musicPlayer.getCurrentMedia();
    if (mediaInfo != null) {
      List list = new ArrayList();
      list.add(mediaInfo);

      this.musicPlayer.play(new MusicPlayingList(list, PlayerMode.ListSequence, (MusicInfo) list.get(0), 0));
      this.musicPlayer.setCurrentMedia(null);
      this.showPlayerPage();
    }
  }

  private synchronized void showPlayingList() {
    // An empty list opens nothing; a fresh PlayingListFragment is built for each opening.
    if (pagerAdapter.getCount() > 0) {
      playingListFragment = new PlayingListFragment();
      this.navigator.showFragmentWithAnimation(R.id.rl_root, playingListFragment, playingListFragment.getTitle(),
        true, R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom,
        R.anim.slide_in_bottom_to_top, R.anim.slide_out_top_to_bottom);
      Analytics.getInstance().logEvent("click_mine_mini_music_player_open_playing_list");
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Example: song 2 is playing and the user swipes to page 3, so swiping is true and playAt(3)
    // runs. During a call, setCurrentItem(2) snaps the pager back instead, and the
    // onPageSelected(2) that follows returns because index equals position.
    int index = this.musicPlayer.getPlayingIndex();
    // Nothing happens when the position already matches the playing index, or when the footer
    // moved the pager itself. During a call the pager is given back the playing index instead of
    // playing the new position.
    if (index == position || !swiping) {
      return;
    } else {
      if (CallStateUtil.isInCall(context)) {
        this.viewPager.setCurrentItem(index);
      } else {
        this.musicPlayer.playAt(position);
      }

    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // SETTLING is skipped so a released drag keeps swiping true until the page is selected;
    // DRAGGING sets it and IDLE clears it. A programmatic setCurrentItem never reports DRAGGING,
    // so it leaves swiping false.
    if (state != ViewPager.SCROLL_STATE_SETTLING) {
      swiping = state == ViewPager.SCROLL_STATE_DRAGGING;
    }
  }

  @Override
  public void onItemClick(int index) {
    // Clicks do nothing while viewPager.isFakeDragging() returns true.
    if (this.viewPager.isFakeDragging()) {
      return;
    } else {
      // The clicked index is not used; every page opens the same full player page.
      this.showPlayerPage();
      return;
    }
  }

  private class PlayerBroadcastReceiver extends BroadcastReceiver {
    private PlayerBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      // PLAY shows the pause icon and resyncs the pager and button, PAUSE and STOP show the play
      // icon, RESUME shows pause, PLAY_ERROR shows play plus a long toast, and PLAY_JUMP moves the
      // pager to the playing index. The other listed actions change nothing.
      String name = intent.getAction();
      if (name.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY")) {
        playButton.setImageResource(R.drawable.music_mini_player_pause);
        // syncProgress moves the pager to the playing index, so the bar follows a song change
        // started outside this fragment.
        syncProgress();
      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_PAUSE")) {
        playButton.setImageResource(R.drawable.music_mini_player_play);
      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_RESUME")) {
        playButton.setImageResource(R.drawable.music_mini_player_pause);
      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_SEEK")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_FORWARD")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_BACKWARD")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_STOP")) {
        playButton.setImageResource(R.drawable.music_mini_player_play);
      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_COMPLETE")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR")) {
        playButton.setImageResource(R.drawable.music_mini_player_play);
        showLongToast(R.string.fragment_music_mini_player_play_error_tips);
      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_RESET")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_RELEASE")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT")) {

      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP")) {
        int index = musicPlayer.getPlayingIndex();
        viewPager.setCurrentItem(index);
      } else if (name.equals("com.seldavo.action.RESPONSE_MUSIC_PLAYING")) {

      }
    }
  }
}
