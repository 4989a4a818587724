/*
 * Builds the "mine" page: a grid of module tiles (video, music, recently added) with item counts,
 * a playlist grid ending in an add tile, rows for private videos and play history, and a
 * sleep-timer row. initData takes the media, history and playlist sources and registers one
 * data-change listener on all five, plus a thumbnail listener; those callbacks post message 1 to
 * refreshHandler, which calls refreshCounts to push fresh numbers into the adapters. Sleep-timer
 * state lives in AutoExitAppSleepTimer, and the fragment mirrors it through broadcasts, onResume
 * and a Chronometer, keeping only the chosen length in sleepMinutes. Clicks open child pages
 * through navigator and log an analytics event.
 */
package com.lanreza.vmplayer.ui.module.main.mine;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.cache.scan.ScannedMediaSource;
import com.lanreza.vmplayer.api.data.cache.scan.MediaCacheSource;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.musicplaylist.MusicPlaylistSetManager;
import com.lanreza.vmplayer.api.data.musicplaylist.PlaylistDataFactory;
import com.lanreza.vmplayer.api.data.model.MusicPlaylist;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.protect.AutoExitAppSleepTimer;
import com.lanreza.vmplayer.api.util.DateFormatter;
import com.lanreza.vmplayer.ui.common.fragment.BaseFragment;
import com.lanreza.vmplayer.ui.common.layout.AutoAdaptGridView;
import com.lanreza.vmplayer.ui.module.main.mine.localmusic.LocalMusicFragment;
import com.lanreza.vmplayer.ui.module.main.mine.localvideo.LocalVideoFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistDetailFragment;
import com.lanreza.vmplayer.ui.module.main.mine.playlist.PlaylistBrowseFragment;
import com.lanreza.vmplayer.ui.module.main.mine.history.PlayHistoryFragment;
import com.lanreza.vmplayer.ui.module.main.mine.newadded.NewAddedFragment;
import com.lanreza.vmplayer.ui.module.main.mine.privatevideo.PrivateVideoVerifyFragment;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class MineFragment extends BaseFragment implements View.OnClickListener, 
        AdapterView.OnItemClickListener, Chronometer.OnChronometerTickListener {

    private AutoAdaptGridView moduleGrid;
    private AutoAdaptGridView playlistGrid;

    private ModuleAdapter moduleAdapter = null;
    private PlaylistAdapter playlistAdapter = null;

    /**
     * These child-page fields only hold the newest instance opened; each click creates a new one.
     */
    private LocalVideoFragment videoFragment = null;
    private PrivateVideoVerifyFragment privateVideoFragment = null;
    private LocalMusicFragment musicFragment = null;
    private NewAddedFragment newAddedFragment = null;

    private PlaylistBrowseFragment addPlaylistFragment = null;
    private PlaylistDetailFragment playlistDetailFragment = null;
    private PlayHistoryFragment historyFragment = null;

    private TextView playlistCountText;

    private Chronometer sleepRemainTime;

    private ImageButton sleepTimerButton;
    /**
     * Sleep-timer length in minutes, shared with the dialog's seek listener; it starts at 30 and
     * is kept within 1 to 180 by the seek bar's maximum and the listener's lower clamp.
     */
    int sleepMinutes = 30;

    private MediaCacheSource musicStats;
    private MediaCacheSource videoStats;

    private ScannedMediaSource musicHistorySource;
    private ScannedMediaSource videoHistorySource;
    /**
     * Used for the playlist count text and, cast to MusicPlaylistSetManager, for looking up the
     * playlist at a grid position.
     */
    private ScannedMediaSource playlistSource;

    /**
     * One listener instance is added to all five sources in initData and removed from each in
     * onDestroy, so the same object must serve both calls.
     */
    private DataChangeListener dataChangeListener = new MineDataChangeListener(this);

    /**
     * Created with Handler's no-arg constructor, so it is bound to the looper of the thread that
     * constructs the fragment; listener callbacks post here so refreshCounts runs on that thread.
     */
    Handler refreshHandler = new MineRefreshHandler(this);

    private ThumbnailLoader thumbnailLoader;
    private ThumbnailLoader.CompletionListener thumbnailListener = new MineThumbnailListener(this);
    private BroadcastReceiver sleepTimerReceiver = new SleepTimerReceiver(this);

    public MineFragment() {
        title = "MineFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);

        // Views are set up before the data sources are attached, so refreshCounts, which checks
        // for the adapters and count text, has them by the time change messages arrive.
        initViews();
        initData();

        return rootView;
    }

    @Override
    protected void readArguments() {
    }

    protected void initViews() {
        //事件
        setOnClickListener(R.id.rl_private_video, this);
        setOnClickListener(R.id.rl_history, this);
        
        //睡眠定时器
        setOnClickListener(R.id.rl_sleep_timer, this);
        setOnClickListener(R.id.ib_sleep_timer_option, this);
        
        //歌单
        setOnClickListener(R.id.rl_playlist, this);
        playlistCountText = (TextView) findView(R.id.tv_playlist_count);
        
        //模块展示
        moduleGrid = (AutoAdaptGridView) findView(R.id.gv_module);
        moduleAdapter = new ModuleAdapter(context);
        moduleGrid.setAdapter(moduleAdapter);
        // Both grids share this fragment as item listener; onItemClick tells them apart by the
        // parent's view id.
        moduleGrid.setOnItemClickListener(this);

        playlistGrid = (AutoAdaptGridView) findView(R.id.gv_playlist);
        playlistAdapter = new PlaylistAdapter(context);
        playlistGrid.setAdapter(playlistAdapter);
        playlistGrid.setOnItemClickListener(this);

        //睡眠定时器广播
        sleepRemainTime = (Chronometer) findView(R.id.cm_sleep_remain_time);
        sleepRemainTime.setOnChronometerTickListener(this);
        sleepTimerButton = (ImageButton) findView(R.id.ib_sleep_timer_option);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.seldavo.action.SLEEP_TIMER_START");
        filter.addAction("com.seldavo.action.SLEEP_TIMER_AUTO_EXIT_APP");
        filter.addAction("com.seldavo.action.SLEEP_TIMER_STOP");
        // Stays registered until onDestroy; each of these three broadcasts makes
        // SleepTimerReceiver call updateSleepTimerState.
        context.registerReceiver(sleepTimerReceiver, filter);
    }

    protected void initData() {
        // The sources are cast to MediaCacheSource here so refreshCounts can use their count and
        // new-media queries.
        musicStats = (MediaCacheSource) MusicDataManager.getInstance(context).getSource();
        videoStats = (MediaCacheSource) ExternalMediaSource.getInstance(context).getSource();
        musicHistorySource = MusicHistoryDaoProvider.getInstance(context).getSource();
        videoHistorySource = VideoHistoryDaoProvider.getInstance(context).getSource();
        playlistSource = PlaylistDataFactory.getInstance(context).getSource();
        // The same dataChangeListener goes to all five subjects; onDestroy removes it from the
        // same five.
        MusicDataManager.getInstance(context).getSubject().addListener(dataChangeListener);
        ExternalMediaSource.getInstance(context).getSubject().addListener(dataChangeListener);
        MusicHistoryDaoProvider.getInstance(context).getSubject().addListener(dataChangeListener);
        VideoHistoryDaoProvider.getInstance(context).getSubject().addListener(dataChangeListener);
        PlaylistDataFactory.getInstance(context).getSubject().addListener(dataChangeListener);
        thumbnailLoader = MusicThumbnailLoader.getInstance(context);
        thumbnailLoader.addListener(thumbnailListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Counts and the timer display are re-read each time the page resumes, not only on change
        // callbacks.
        refreshCounts();

        updateSleepTimerState();
    }

    /* 更新用户的视频数量 */
    final void refreshCounts() {
        // Skips the refresh until initViews has created the module adapter and count text;
        // playlistAdapter is created in that same step.
        if (null != moduleAdapter && playlistCountText != null) {

            // Third slot gets the sum of new items, e.g. 3 new in videoStats plus 2 in musicStats
            // shows 5.
            moduleAdapter.setCounts(videoStats.count(),
                    musicStats.count(), videoStats.countNewMedia()
                    + musicStats.countNewMedia());
            // Dots flag new videos and new music; the recently-added tile never gets a dot.
            moduleAdapter.setDots(videoStats.hasNewMedia(),
                    musicStats.hasNewMedia(), false);
            // Per-tile new counts drive the new-item suffix on the video and music tiles; the
            // third slot is 0 because that tile already shows the sum as its main count.
            moduleAdapter.setExtraCounts(videoStats.countNewMedia(),musicStats.countNewMedia(),0);

            playlistCountText.setText(String.valueOf(playlistSource.count()));
            // Rebuilding the playlist list also redraws the covers, which is why thumbnail
            // completions are routed here.
            playlistAdapter.reloadPlaylists();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        MusicDataManager.getInstance(context).getSubject().removeListener(dataChangeListener);
        ExternalMediaSource.getInstance(context).getSubject().removeListener(dataChangeListener);
        MusicHistoryDaoProvider.getInstance(context).getSubject().removeListener(dataChangeListener);
        VideoHistoryDaoProvider.getInstance(context).getSubject().removeListener(dataChangeListener);
        PlaylistDataFactory.getInstance(context).getSubject().removeListener(dataChangeListener);
        thumbnailLoader.removeListener(thumbnailListener);
        // Pairs with registerReceiver in initViews; Android throws IllegalArgumentException for a
        // receiver that is not registered, so this needs onCreateView to have run.
        context.unregisterReceiver(sleepTimerReceiver);
    }

    /* Thumbnail Grid是否点击 */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.gv_module://模块项
                onModuleSelected(position);
                break;
            case R.id.gv_playlist://歌单
                onPlaylistSelected(position);
                break;
            default:
                break;
        }
    }

    private void onModuleSelected(int position) {
        // Positions past the title array are ignored; each tile is matched by its title resource
        // rather than its index, so reordering moduleTitles keeps each tile's action.
        if (position <= ModuleAdapter.moduleTitles.length - 1) {
            switch (ModuleAdapter.moduleTitles[position]) {
                case R.string.fragment_mine_module_video://视频项
                    videoFragment = new LocalVideoFragment();
                    // The video page, like the private-video page, is shown in rl_root; the other
                    // pages opened here go into fl_container.
                    navigator.showFragment(R.id.rl_root, videoFragment,
                            videoFragment.getTitle(), true);
                    Analytics.getInstance().logEvent("click_mine_video");
                    break;
                case R.string.fragment_mine_module_new_added://最近添加
                    newAddedFragment = new NewAddedFragment();
                    navigator.showFragment(R.id.fl_container, newAddedFragment,
                            newAddedFragment.getTitle(), true);
                    Analytics.getInstance().logEvent("click_mine_new_added");
                    break;
                case R.string.fragment_mine_module_music://音乐项               
                    musicFragment = new LocalMusicFragment();
                    navigator.showFragment(R.id.fl_container, musicFragment,
                            musicFragment.getTitle(), true);
                    Analytics.getInstance().logEvent("click_mine_music");
                    break;
                default:
                    break;
            }
        }
    }

    private void onPlaylistSelected(int position) {
        // The playlist grid's last cell is PlaylistAdapter's add tile, so each earlier position
        // opens that playlist and the last one opens the playlist page with its add dialog
        // requested; with 3 playlists, positions 0 to 2 open details and 3 opens the page.
        if (position < playlistAdapter.getCount() - 1) {
            openPlaylistDetail(position);
        } else {
            openPlaylistPage(true);
        }
    }

    /* 打开播放列表 */
    private void openPlaylistPage(boolean showAddDialog) {
        // Each call creates a new page; the AutoPopAdd flag says whether the add dialog should
        // open on arrival, true from the add tile and false from the playlist row.
        addPlaylistFragment = new PlaylistBrowseFragment();
        Bundle args = addPlaylistFragment.getCleanArguments();
        args.putBoolean("AutoPopAdd", showAddDialog);
        addPlaylistFragment.setArguments(args);
        navigator.showFragment(R.id.fl_container, addPlaylistFragment,
                addPlaylistFragment.getTitle(), true);
        Analytics.getInstance().logEvent("click_mine_playlist");
    }

    /* 打开播放列表细节 */
    private void openPlaylistDetail(int position) {
        // The grid position is used directly as the index into the playlist source; a null result
        // opens nothing, and only the playlist id is handed to the detail page.
        MusicPlaylist playlist = ((MusicPlaylistSetManager) playlistSource).getPlaylistAt(position);
        if (playlist != null) {
            playlistDetailFragment = new PlaylistDetailFragment();
            Bundle args = playlistDetailFragment.getCleanArguments();
            args.putLong("PlaylistId", playlist.getId());
            playlistDetailFragment.setArguments(args);
            navigator.showFragment(R.id.fl_container, playlistDetailFragment,
                    playlistDetailFragment.getTitle(), true);
            Analytics.getInstance().logEvent("click_mine_playlist_detail");
        }
    }

    @Override
    public void onClick(View v) {
        // The sleep-timer row always opens the dialog, while its toggle button either stops a
        // running timer or opens the dialog.
        switch (v.getId()) {
            case R.id.rl_private_video://私有视频
                privateVideoFragment = new PrivateVideoVerifyFragment();
                navigator.showFragment(R.id.rl_root, privateVideoFragment,
                        privateVideoFragment.getTitle(), true);
                Analytics.getInstance().logEvent("click_mine_private_video");
                break;

            case R.id.rl_history://播放历史
                historyFragment = new PlayHistoryFragment();
                navigator.showFragment(R.id.fl_container, historyFragment,
                        historyFragment.getTitle(), true);
                Analytics.getInstance().logEvent("click_mine_history");
                break;

            case R.id.rl_sleep_timer:
                showSleepTimerDialog();
                break;

            case R.id.ib_sleep_timer_option:
                toggleSleepTimer();
                break;
            
            case R.id.rl_playlist://播放列表
                openPlaylistPage(false);
                break;
            
            default:
                break;
        }
    }

    private void showSleepTimerDialog() {
        // Any failure while building or showing the dialog is printed and the dialog stays
        // unshown.
        try {

            View popView = View.inflate(context, R.layout.dialog_sleep_timer_setting, null);
            String sleepText = context.getString(R.string.fragment_mine_sleep_timer_dialog_message_text);
            final TextView textView = (TextView) popView.findViewById(R.id.tv_content);
            final SeekBar seekTime = (SeekBar) popView.findViewById(R.id.sb_sleep_time);
            final TextView startBtn = (TextView) popView.findViewById(R.id.tv_left);
            final TextView cancelBtn = (TextView) popView.findViewById(R.id.tv_right);

            textView.setText(String.valueOf(sleepMinutes) + " " + sleepText);
            // The bar runs from 0 to 180 minutes; SleepTimerSeekListener raises a chosen 0 to 1.
            seekTime.setMax(180);
            // Set from code, so the seek listener ignores this change and sleepMinutes stays as it
            // is.
            seekTime.setProgress(sleepMinutes);
            seekTime.setOnSeekBarChangeListener(new SleepTimerSeekListener(this, textView, sleepText));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(popView);
            builder.setCancelable(true);

            final AlertDialog dialog = builder.create();
            // The left view only closes the dialog; the right view stops any running timer, starts
            // one for sleepMinutes and then closes the dialog.
            startBtn.setOnClickListener(new DismissDialogListener(this, dialog));
            cancelBtn.setOnClickListener(new SleepTimerConfirmListener(this, dialog));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

    final void startSleepTimer() {
        // Minutes to milliseconds: 30 gives 1,800,000 ms and the 180 maximum gives 10,800,000,
        // well within int range.
        AutoExitAppSleepTimer.start(context, sleepMinutes * 60 * 1000);
    }
    
    final void stopSleepTimer() {
        AutoExitAppSleepTimer.stop();
    }
    
    final void updateSleepTimerState() {
        // Does nothing before initViews has found the toggle and chronometer.
        if (sleepTimerButton != null && sleepRemainTime != null) {
              try{
            if (AutoExitAppSleepTimer.isActive()) {
                sleepTimerButton.setImageResource(R.drawable.toggle_blue_checked);
                // A started chronometer ticks each second, and each tick rewrites its text with
                // the countdown in onChronometerTick.
                sleepRemainTime.start();
                sleepRemainTime.setVisibility(View.VISIBLE);
            } else {
                sleepTimerButton.setImageResource(R.drawable.toggle_blue_unchecked);
                sleepRemainTime.stop();
                sleepRemainTime.setVisibility(View.GONE);
            }
              }
        catch(Exception e){
            e.printStackTrace();
        }
        }
    }
    
    private void toggleSleepTimer() {
    try{
        // When active, the toggle stops the timer directly; otherwise it opens the dialog so a
        // length can be chosen first. The icon is redrawn by updateSleepTimerState, not here.
        if (AutoExitAppSleepTimer.isActive()) {
            stopSleepTimer();
        } else {
            showSleepTimerDialog();
        }
    }
       catch(Exception e){
                e.printStackTrace();
            }
    }


    
    @Override
    public void onChronometerTick(Chronometer cmt) {
        // The chronometer's own elapsed-time text is replaced on each tick by the time left until
        // AutoExitAppSleepTimer's end time; an inactive timer leaves the text as it is.
        if (sleepRemainTime != null) {
            if (AutoExitAppSleepTimer.isActive()) {
                sleepRemainTime.setText(DateFormatter.formatCountdown(AutoExitAppSleepTimer.getEndTime()));
            }
        }
    }

}
