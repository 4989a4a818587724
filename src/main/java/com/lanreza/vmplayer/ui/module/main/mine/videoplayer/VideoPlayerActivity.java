/*
 * Full-screen video playback screen that drives a shared VideoPlayer through a SurfaceView and an
 * overlay VideoPlayerController. Setup builds the window, surface and controller, registers
 * broadcast receivers and then resolves the playlist from the launching intent. Playback starts
 * only once the surface exists, in surfaceCreated. Controller gestures and buttons call back into
 * the PlayerControlListener methods, which act on the player and push notify text back to the
 * controller. The needRestore, savedPosition and wasPlaying fields carry state across pause and
 * surface recreation, and finishing stops onPause from recording state once stopAndFinish has
 * begun.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayingList;
import com.lanreza.vmplayer.api.player.PlayerMode;
import com.lanreza.vmplayer.api.player.video.VideoPlayer;
import com.lanreza.vmplayer.api.player.video.kernel.vitamio.VitamioManager;
import com.lanreza.vmplayer.api.protect.AutoExitAppSleepTimer;
import com.lanreza.vmplayer.api.util.DeviceUtil;
import com.lanreza.vmplayer.api.util.DisplayUtil;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.activity.BaseFragmentActivity;
import com.lanreza.vmplayer.util.Analytics;
import com.UCMobile.Apollo.util.StringUtils;
import com.lanreza.vmplayer.util.RunTime;
import com.seldavo.R;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity
        extends BaseFragmentActivity
        implements SurfaceHolder.Callback, View.OnClickListener, VideoPlayerController.PlayerControlListener {

    /**
     * Obtained from VideoPlayer.getInstance in initViews; many listener methods dereference it
     * without a null check, so they assume initViews has run.
     */
    VideoPlayer player;
    /**
     * Set by onPause and resetPlayer so the next surfaceCreated resumes at savedPosition with
     * playAt instead of restarting the whole list with playList; cleared there after use.
     */
    private boolean needRestore;
    /**
     * Playlist index from getPlayingIndex, not a time offset; reset to -1 after surfaceCreated
     * consumes it.
     */
    private int savedPosition;
    private boolean wasPlaying;
    /**
     * Set only by stopAndFinish, so the onPause that follows finish() does not pause or record
     * state for a player that has already been stopped and released.
     */
    private boolean finishing;
    private FrameLayout rootLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    VideoPlayerController controller;
    private VideoInfo currentVideo;
    VideoPlayingList playingList;
    private AlertDialog restorePlayDialog;
    private AlertDialog playErrorDialog;
    /**
     * maxVolume is the music stream's maximum step count; volumeLevel is the current level as a
     * fraction from 0 to 1, e.g. step 6 of 15 gives 0.4.
     */
    private float maxVolume;
    private float volumeLevel;
    /**
     * Player position captured when a horizontal drag begins; every later delta in the same drag
     * is applied relative to it, not cumulatively.
     */
    private int seekStartPosition;
    /**
     * The receivers are registered in initViews and unregistered in onDestroy; sleepReceiver is
     * the object AutoExitAppSleepTimer returns when it registers.
     */
    private AutoExitAppSleepTimer.AutoExitAppReceiver sleepReceiver;
    private BroadcastReceiver playbackReceiver = new VideoPlayerReceiver(this);
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private BroadcastReceiver vitamioReceiver = new VitamioInstallReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // requestWindowFeature has to run before setContentView, otherwise Android throws because
        // the content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_player);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The controller, receivers and loadIntent below all use the player, so it is fetched
        // before them; switchKernel(false) here is the counterpart of switchKernel(true) in
        // onAudioMode.
        player = VideoPlayer.getInstance(this);
        player.switchKernel(false);
        rootLayout = (FrameLayout) findViewById(R.id.fl_video_player_root);
        surfaceView = (SurfaceView) findViewById(R.id.sv_video_player);
        initSurface();
        initController();
        // Each receiver registered here is unregistered in onDestroy, and any receiver added here
        // must be removed there as well.
        registerReceiver(playbackReceiver, player.createIntentFilter());
        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        registerReceiver(vitamioReceiver, new IntentFilter("com.seldavo.action.RESPONSE_VITAMIO_INSTALL_SUCCESS"));
        sleepReceiver = AutoExitAppSleepTimer.registerReceiver(this);
        maxVolume = DeviceUtil.getStreamMaxVolume(this, AudioManager.STREAM_MUSIC);
        volumeLevel = DeviceUtil.getStreamVolume(this, AudioManager.STREAM_MUSIC);
        // Stores volume as a fraction of the maximum so onVolumeAdjust can add gesture deltas
        // directly.
        volumeLevel = volumeLevel / maxVolume;
        // These calls need the controller created above, and loadIntent must come after
        // initController because it hands the playlist to the controller.
        showGuideTips();
        updateOrientation();
        // Only resolves the playlist; playback itself waits for surfaceCreated.
        loadIntent();
    }

    private void initSurface() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        updateSurfaceType();
        // surfaceCreated, which starts playback, is delivered through this callback.
        surfaceHolder.addCallback(this);
    }

    /**
     * Picks push buffers when DeviceUtil.isApolloBelowApi23 is true or Vitamio is not initialized,
     * and the normal type only when Vitamio is initialized and the first check fails. Exceptions
     * are printed and ignored, leaving the previous type.
     */
    private void updateSurfaceType() {
        try {
            if (surfaceHolder != null) {
                if (DeviceUtil.isApolloBelowApi23()) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                } else if (VitamioManager.getInstance().isInitialized()) {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                } else {
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the current playlist index and play state, detaches the surface and re-applies the
     * surface type. Hiding and then showing the SurfaceView lets its surface be destroyed and
     * created again, so surfaceCreated runs with needRestore set and restarts the saved index on
     * the new surface.
     */
    final void resetPlayer() {
        if (player != null) {
            try {
                savedPosition = player.getPlayingIndex();
                wasPlaying = player.isPlaying();
                player.detachSurface();
                surfaceView.setVisibility(View.GONE);
                updateSurfaceType();
                needRestore = true;
                surfaceView.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initController() {
        controller = new VideoPlayerController(this);
        controller.setControlListener(this);
        // Passes the status bar height in pixels, truncated to int, for the controller's layout.
        controller.setStatusBarHeight((int) DisplayUtil.getStatusBarHeight(this));
        rootLayout.addView(controller, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Resolves playingList from three sources in order: first the player's current media after
     * playFromIntent, wrapped as a one-item sequential list; then a serialized "VideoPlayingList"
     * extra; then the player's own playlist, starting at its playing index.
     */
    private void loadIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            player.playFromIntent(intent);
            currentVideo = (VideoInfo) player.getCurrentMedia();
            if (currentVideo == null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    playingList = (VideoPlayingList) bundle.getSerializable("VideoPlayingList");
                }
            } else {
                List<VideoInfo> videoList = new ArrayList<>();
                videoList.add(currentVideo);
                playingList = new VideoPlayingList(videoList, PlayerMode.ListSequence, videoList.get(0), 0);
                // Clears the current media once it has been copied into playingList.
                player.setCurrentMedia(null);
            }
            if (playingList == null) {
                int position = player.getPlayingIndex();
                // An index of -1 means nothing is selected yet, so the first item is used as the
                // start item.
                if (position == -1) {
                    position = 0;
                }
                playingList = new VideoPlayingList(player.getPlaylist(), PlayerMode.ListSequence, (VideoInfo) player.getPlaylist().get(position), 0);
            }
            // Skipped entirely when the intent is null, which leaves playingList null;
            // surfaceCreated then never starts playback.
            controller.setPlayList(playingList.getPlayList());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Skipped once stopAndFinish has started, because that method has already stopped the
            // player.
            if (!finishing) {
                if (player.isPlaying()) {
                    wasPlaying = true;
                    player.pause();
                } else {
                    wasPlaying = false;
                }
                savedPosition = player.getPlayingIndex();
                // Makes the next surfaceCreated resume the saved index rather than restart the
                // list.
                needRestore = true;
                // Closes any open dialog so none is left showing across the pause.
                dismissDialogs();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the four receivers registered in initViews; unregisterReceiver throws if a
        // receiver was never registered.
        unregisterReceiver(playbackReceiver);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(vitamioReceiver);
        unregisterReceiver(sleepReceiver);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Nothing plays until playingList is resolved; the surfaceHolder field set up in
        // initSurface is the one passed to the player.
        if ((player != null) && (playingList != null)) {
            player.setDisplay(this.surfaceHolder);
            // Restore path after onPause or resetPlayer: restarts the saved playlist index and
            // clears the three restore fields, so a later surface creation without a new restore
            // request starts the list again.
            if (needRestore) {
                player.playAt(savedPosition);
                savedPosition = -1;
                needRestore = false;
                wasPlaying = false;
            } else {
                player.playList(playingList);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**************************************** 播放控制监听 ****************************************/
    @Override
    public void onBack() {
        // The controller's back button stops and releases the player before finishing, the same as
        // the back key when no fragment or guide is open.
        stopAndFinish();
    }

    @Override
    public void onAudioMode() {
        // Closes the screen and then calls switchKernel(true), the counterpart of the
        // switchKernel(false) done in initViews.
        finish();
        player.switchKernel(true);
    }

    @Override
    public void onLockOrientation() {
        // The "gOrgLock" flag is stored through RunTime and read back by updateOrientation,
        // including each time initViews runs.
        RunTime.SetBoolean("gOrgLock", true);
        updateOrientation();
    }

    @Override
    public void onUnlockOrientation() {
        RunTime.SetBoolean("gOrgLock", false);
        updateOrientation();
    }

    @Override
    public void onPlayToggle() {
        // The toggle is ignored when the list is empty or a call is in progress.
        if ((playingList != null) && (playingList.getPlayList() != null) && (playingList.getPlayList().size() > 0)) {
            if (!CallStateUtil.isInCall(this)) {
                // Play pauses, Pause resumes and Stop replays the current index; any other state
                // leaves playback unchanged.
                switch (player.getPlayerState()) {
                case Play:
                    player.pause();
                    Analytics.getInstance().logEvent("click_mine_video_player_pause");
                    break;
                case Pause:
                    player.resume();
                    Analytics.getInstance().logEvent("click_mine_video_player_resume");
                    break;
                case Stop:
                    int index = player.getPlayingIndex();
                    player.playAt(index);
                    Analytics.getInstance().logEvent("click_mine_video_player_play");
                    break;
                }
            }
        }
    }

    @Override
    public void onPrevious() {
        // At or beyond 2000, as reported by getPosition, the current item restarts from 0; before
        // that point the button moves to the previous item.
        if (player.getPosition() >= 2000) {
            player.seekTo(0);
            // Refreshes the progress display right away after the seek.
            updateProgress();
        } else {
            player.playPrevious();
        }
    }

    @Override
    public void onNext() {
        player.skipToNext();
    }

    @Override
    public void onScaleMode() {
        applyScaleMode(true);
    }

    @Override
    public void onProgressSeek(int progress) {
        // progress goes straight to seekTo, so the controller must report it in the player's
        // position units.
        player.seekTo(progress);
    }

    @Override
    public void onBrightnessAdjust(float delta) {
        try {
            float brightness = DeviceUtil.getScreenBrightness(this);
            // A negative brightness reading is replaced by 0.5 before the delta is added. Example:
            // 0.5 plus 0.7 gives 1.2, clamped to 1, and the text shows Light:100%.
            if (brightness < 0) {
                brightness = 0.5f;
            }
            brightness = brightness + delta;
            if (brightness > 1) {
                brightness = 1f;
            } else if (brightness < 0) {
                brightness = 0f;
            }
            DeviceUtil.setScreenBrightness(this, brightness);
            controller.setNotifyText(String.format("Light:%d%%", (int)(brightness * 100)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onVolumeAdjust(float delta) {
        try {
            // Example: with maxVolume 15 and volumeLevel 0.4, a delta of 0.1 gives 0.5, the stream
            // is set to step (int) 7.5 = 7, and the text shows Voice:50%.
            volumeLevel += delta;
            if (volumeLevel > 1) {
                volumeLevel = 1f;
            } else if (volumeLevel < 0) {
                volumeLevel = 0f;
            }
            DeviceUtil.setStreamVolume(this, AudioManager.STREAM_MUSIC, (int)(maxVolume * volumeLevel), AudioManager.ADJUST_SAME);
            controller.setNotifyText(String.format("Voice:%d%%", (int)(volumeLevel * 100)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public synchronized void onHorizontalSeekState(float delta, boolean begin) {
        try {
            if (begin) {
                seekStartPosition = player.getPosition();
            }
            if (controller.isHorizontalSeeking()) {
                controller.setNotifyVisible(true);
            }
            if (delta != 0) {
                float duration = (float) player.getDuration();
                // The offset is a quarter of the duration per unit of delta, with the sign
                // flipped. Example: duration 100000, start 20000 and delta -0.4 give 0.1 * 100000
                // + 20000 = 40000.
                int position = (int) ((float) (-delta * 0.25) * duration) + seekStartPosition;

                if (position < 0) {
                    position = 0;
                }
                // Overshooting the end lands 10000 before it, or at 0 for items shorter than that.
                // Example: with duration 60000, a computed 70000 becomes 50000.
                if (position > (int) duration) {
                    position = Math.max(0, (int) duration - 10000);
                }
                // While the controller reports a horizontal seek in progress, only the progress
                // bar and notify text show the target; otherwise the player seeks immediately.
                if (controller.isHorizontalSeeking()) {
                    updateSeekText(position);
                    controller.setNotifyText(StringUtils.generateTime(position) + "/" + StringUtils.generateTime((int) duration));
                } else {
                    player.seekTo(position);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSeekDelta(float scale, int state) {
        // State 1 shows the notify text, state 2 resizes the surface to the pinch scale and state
        // 3 hides the text; other values are ignored.
        switch (state) {
        case 1:  // Begin
            try {
                controller.setNotifyVisible(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        case 2:  // Update
            try {
                // Width is capped at 3840 and the shown percentage is floored at 25.
                float maxWidth = 3840;
                int minPercent = 25;
                float screenWidth = DeviceUtil.getScreenWidth(this);
                float screenHeight = DeviceUtil.getScreenHeight(this);
                float width = surfaceView.getWidth();
                float height = surfaceView.getHeight();
                float videoWidth = player.getVideoHeight();
                float videoHeight = player.getVideoWidth();
                // Falls back to the screen size when either reported dimension is not positive, so
                // ratio and percent never divide by zero.
                if ((videoWidth <= 0) || (videoHeight <= 0)) {
                    videoWidth = screenWidth;
                    videoHeight = screenHeight;
                }
                // When the cap applies, height is recomputed from this ratio so the aspect ratio
                // is kept.
                float ratio = videoWidth / videoHeight;
                width = width * scale;
                height = height * scale;
                if (width > maxWidth) {
                    width = maxWidth;
                    height = width / ratio;
                }
                // Percent is the scaled width relative to videoWidth. Example: a width of 1280
                // scaled by 1.5 gives 1920, which shows 100% when videoWidth is 1920. Below 25%
                // the size snaps to a quarter of the video dimensions.
                int percent = (int) ((width / videoWidth) * 100);
                if (percent < minPercent) {
                    percent = minPercent;
                    width = videoWidth * 0.25f;
                    height = videoHeight * 0.25f;
                }
                ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
                params.width = (int)width;
                params.height = (int)height;
                surfaceView.setLayoutParams(params);
                controller.setNotifyText("Scale:" + String.valueOf(percent + "%"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        case 3:  // End
            try {
                controller.setNotifyVisible(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            break;
        }
    }

    @Override
    public void onPlayListItemSelected(int index) {
        // index is a playlist position chosen from the controller's list.
        player.playAt(index);
    }

    /**************************************** 系统配置更新 ****************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fits the surface to the new screen dimensions after a rotation or other configuration
        // change.
        player.adjustSurfaceView(surfaceView);
    }

    /**************************************** 事件处理 ****************************************/
    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    /**************************************** Fragment控制 ****************************************/
    @Override
    public boolean handleBackKey() {
        // Back first pops a fragment, then hides the guide overlay, and only then stops playback
        // and finishes; returning true marks the key as handled in every case.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            if (controller.isGuideVisible()) {
                controller.setGuideVisible(false);
            } else {
                stopAndFinish();
            }
        }
        return true;
    }

    @Override
    public boolean handleMenuKey() {

        // Always reports the menu key as handled without acting on it.
        return true;
    }

    /**************************************** 功能处理 ****************************************/
    final void stopAndFinish() {
        // Set before anything else so the onPause that finish() triggers skips saving state.
        finishing = true;
        try {
            if (player.isPlaying()) {
                player.pause();
            }
            // Failures while stopping are printed and ignored, so finish() always runs.
            player.stop();
            player.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finish();
    }

    private void showGuideTips() {
        try {
            // Any non-empty stored value counts as seen. On the first run the guide is shown and
            // "OK" is stored so it is not shown again.
            String guide = RunTime.Get("guide_player");
            if ((guide != null) && (!guide.equals(""))) {
                controller.setGuideVisible(false);
            } else {
                controller.setGuideVisible(true);
                RunTime.Set("guide_player", "OK");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateOrientation() {
        try {
            // Locked means sensor portrait and unlocked means sensor landscape; in both cases the
            // sensor picks the direction within that orientation.
            if (RunTime.GetBoolean("gOrgLock", false)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                controller.lockOrientation();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                controller.unlockOrientation();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setOriginScale() {
        try {
            player.setScaleMode(VideoPlayer.VideoScaleMode.Origin, surfaceView);
            // Passing true tells the controller that Origin mode is active; setAdaptScale passes
            // false.
            controller.setScaleMode(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setAdaptScale() {
        try {
            player.setScaleMode(VideoPlayer.VideoScaleMode.Adapt, surfaceView);
            controller.setScaleMode(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void applyScaleMode(boolean manual) {
        try {
            // A manual call flips the mode returned by getScaleMode. A non-manual call
            // reapplies that same mode.
            if (manual) {
                switch (player.getScaleMode()) {
                case Origin:
                    setAdaptScale();
                    break;
                case Adapt:
                    setOriginScale();
                    break;
                }
            } else {
                switch (player.getScaleMode()) {
                case Origin:
                    setOriginScale();
                    break;
                case Adapt:
                    setAdaptScale();
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void updatePlayState() {
        controller.setPlayState(player.getPlayerState());
    }

    final void updateTitle() {
        // Assumes the item returned by getPlayInfo is a VideoInfo; the cast fails otherwise.
        controller.setTitle(((VideoInfo) player.getPlayInfo()).getDisplayName());
    }

    final void clearSubtitle() {
        controller.setDescription(null);
    }

    final void updateProgress() {
        controller.updateProgress(player.getPlayerState(), player.getPosition(), player.getDuration());
    }

    /**
     * Shows a preview position on the progress bar without moving the player.
     */
    private void updateSeekText(int progress) {
        controller.updateProgress(player.getPlayerState(), progress, player.getDuration());
    }

    final void updatePosition() {
        // Highlights the playing index in the controller's playlist.
        controller.onPlayListItemSelected(player.getPlayingIndex());
    }

    /**************************************** 组件事件处理 ****************************************/
    final void showRestorePlayDialog() {
        try {
            // Pauses first so the video does not keep running behind the dialog.
            if (player.isPlaying()) {
                player.pause();
            }

            View rootView = View.inflate(this, R.layout.dialog_text_checkbox, null);

            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(R.string.activity_video_player_restore_play_tips_dialog_msg);

            final CheckBox cbOption = (CheckBox) rootView.findViewById(R.id.cb_option);
            cbOption.setText(R.string.activity_video_player_restore_play_tips_dialog_option_text);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(((VideoInfo) player.getPlayInfo()).getDisplayName());
            dialogBuilder.setView(rootView);
            dialogBuilder.setCancelable(true);
            // The positive button maps to PlayModeOption2Listener and the negative one to
            // PlayModeOption1Listener, and both receive the checkbox; cancelling goes to
            // PlayModeCancelListener.
            dialogBuilder.setPositiveButton(
                    getString(R.string.activity_video_player_restore_play_tips_dialog_btn_positive_text),
                    new PlayModeOption2Listener(this, cbOption));
            dialogBuilder.setNegativeButton(
                    getString(R.string.activity_video_player_restore_play_tips_dialog_btn_negative_text),
                    new PlayModeOption1Listener(this, cbOption));
            dialogBuilder.setOnCancelListener(new PlayModeCancelListener(this));
            // Kept in a field so dismissDialogs can close it from onPause.
            restorePlayDialog = dialogBuilder.create();
            restorePlayDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void showPlayErrorDialog() {
        try {
            if (player.isPlaying()) {
                player.pause();
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(((VideoInfo) player.getPlayInfo()).getDisplayName());
            dialogBuilder.setMessage(getString(R.string.activity_video_player_play_error_tips_dialog_message_text));
            dialogBuilder.setCancelable(true);
            // Confirm goes to PlayListConfirmListener and cancel goes to PlayListCancelListener.
            dialogBuilder.setPositiveButton(getString(R.string.activity_video_player_play_error_tips_dialog_btn_positive_text),
                    new PlayListConfirmListener(this));
            dialogBuilder.setOnCancelListener(new PlayListCancelListener(this));
            // Kept in a field so dismissDialogs can close it from onPause.
            playErrorDialog = dialogBuilder.create();
            playErrorDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The null and isShowing checks let this run whether or not either dialog was ever created or
     * is still open.
     */
    private void dismissDialogs() {
        try {
            if (restorePlayDialog != null) {
                if (restorePlayDialog.isShowing()) {
                    restorePlayDialog.dismiss();
                }
            }
            if (playErrorDialog != null) {
                if (playErrorDialog.isShowing()) {
                    playErrorDialog.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
