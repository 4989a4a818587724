/*
 * Draws the player controls as an overlay. It turns clicks, timeline drags and screen touches into
 * PlayerControlListener calls, and the host pushes state back in through setters such as
 * updateProgress, setLoading and setPlayList. Whether the controls show depends on rlContent. A
 * tap toggles it, a ControllerHandler message hides it five seconds after the last interaction,
 * and showControls picks the visible buttons from screenLocked and orientationLocked. Touches go
 * first to a GestureHandler. Those it does not take are sorted by a fresh TouchEventHandler per
 * touch into tap, vertical drag or horizontal seek.
 */
package com.lanreza.vmplayer.ui.module.main.mine.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.UCMobile.Apollo.util.StringUtils;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.util.DateFormatter;
import com.lanreza.vmplayer.ui.common.touch.GestureHandler;
import com.lanreza.vmplayer.ui.common.touch.TouchEventHandler;
import com.seldavo.R;

import java.util.List;

/**
 * 视频播放器控制器界面
 */
public class VideoPlayerController extends FrameLayout implements View.OnClickListener, View.OnTouchListener, Chronometer.OnChronometerTickListener, SeekBar.OnSeekBarChangeListener, PlayingListPopup.PlayListItemListener {
    //region 字段
    //region UI 字段
    /**
     * 控件的根布局
     */
    private View rootView;
    /**
     * 控件的根布局
     */
    private RelativeLayout rlRoot;
    /**
     * 控件的内容布局
     */
    private RelativeLayout rlContent;
    /**
     * 顶层内容
     */
    private RelativeLayout rlTop;
    /**
     * 底层内容
     */
    private RelativeLayout rlBottom;
    /**
     * 视频Loading布局
     */
    private RelativeLayout loadingLayout;
    /**
     * 引导用户操作播放控制的布局
     */
    private RelativeLayout guideLayout;
    /**
     * 顶级左侧布局
     */
    private LinearLayout llLeft;
    /**
     * 顶级播放控制条布局
     */
    private LinearLayout llPlayBar;
    /**
     * 视频标题控件
     */
    private TextView titleView;
    /**
     * 视频描述/中间标题控件
     */
    private TextView descriptionView;
    /**
     * 当前播放时间文字
     */
    private TextView currentTimeView;
    /**
     * 总时间文字
     */
    private TextView totalTimeView;
    /**
     * 提示信息文字
     */
    private TextView notifyView;
    /**
     * 设备当前电池电量（25%、50%、75%、100%）
     */
    private ImageView batteryView;
    /**
     * 设备系统时间
     */
    private Chronometer systemTimeView;
    /**
     * 锁定屏幕方向按钮
     */
    private ImageButton lockOrientationButton;
    /**
     * 解锁屏幕方向按钮
     */
    private ImageButton unlockOrientationButton;
    /**
     * 锁定屏幕按钮
     */
    private ImageButton lockScreenButton;
    /**
     * 解锁屏幕按钮，解锁后，可以看到锁定、方向锁定、解锁方向按钮
     */
    private ImageButton unlockScreenButton;

    /**
     * 播放/暂停按钮
     */
    private ImageButton playButton;
    /**
     * 上一个视频按钮
     */
    private ImageButton previousButton;
    /**
     * 下一个视频按钮
     */
    private ImageButton nextButton;
    /**
     * 时间轴
     */
    private SeekBar timelineSeekBar;
    /**
     * 缩放模式切换按钮，填满与适合比例
     */
    private ImageButton scaleModeButton;
    /**
     * 音乐模式切换按钮
     */
    private ImageButton audioModeButton;
    /**
     * 已经播放清单按钮
     */
    private ImageButton playingListButton;
    /**
     * 视频更多设置按钮
     */
    private ImageButton moreButton;
    //endregion UI 字段

    //region 状态变量
    /**
     * 是否正在加载视频视频资源
     */
    private boolean loading;
    /**
     * 是否正在移动进度条
     */
    private boolean seeking;
    /**
     * 是否水平向移动进度条
     */
    private boolean horizontalSeeking;
    /**
     * 是否已经锁定屏幕方向
     */
    private boolean orientationLocked;
    /**
     * 是否已经锁定屏幕
     */
    private boolean screenLocked;
    //endregion 状态变量

    //region 工具变量
    /**
     * 视频播放器控制事件监听器
     */
    PlayerControlListener controlListener;
    /**
     * 屏幕手指屏幕事件分发处理器
     */
    private TouchEventHandler touchHandler;
    /**
     * Context
     */
    private Context context;
    /**
     * 格式化系统时间字符串
     */
    private final String timeFormat = "HH:mm";
    /**
     * 延时关闭超时时间，默认5s
     */
    private final int autoHideDelay = 5000;
    /**
     * This is the what code shared by scheduleHide, cancelHide and ControllerHandler. Because
     * removeMessages clears every queued hide with this code, a reset never leaves two countdowns
     * pending.
     */
    private final int hideMessage = 1;
    //endregion 工具变量

    //region 延时隐藏变量
    /**
     * 关闭控制器界面延时处理器
     */
    private Handler hideHandler = new ControllerHandler(this);

    //endregion 延时隐藏变量

    //region 手势检测
    /**
     * 手势检测
     */
    private GestureHandler gestureDetector;

    /**
     * 控制器界面手势事件回调监听器
     */
    private GestureHandler.GestureCallback gestureCallback = new TouchGestureListener(this);

    //endregion 手势检测

    /**
     * 已经播放清单弹出窗口
     */
    private PlayingListPopup playingListPopup;
    //endregion 字段

    //region 初始化

    /**
     * 构造函数
     * @param context Context
     */
    public VideoPlayerController(Context context) {
        super(context);
        this.context = context;
        // Each constructor ends in initViews, so the view tree, listeners, popup and first hide
        // countdown exist before any public setter can be called.
        this.initViews();
    }

    /**
     * 构造函数
     * @param context Context
     * @param attrs AttributeSet
     */
    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    /**
     * 构造函数
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public VideoPlayerController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initViews();
    }

    /**
     * 设置控制器界面控制事件监听器
     * @param listener {@link PlayerControlListener} 播放器控制事件监听器
     */
    public void setControlListener(PlayerControlListener listener) {
        // Until a listener is set, control events are dropped. Tap toggling, locking and the hide
        // countdown still work without one.
        this.controlListener = listener;
    }

    /**
     * 界面初始化时被调用的函数
     */
    private void initViews() {
        //从XML文件加载整个控制器界面
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.video_player_controller, null);

        //通过ID获取控件引用
        this.rlRoot = (RelativeLayout) this.rootView.findViewById(R.id.rl_root);
        this.rlContent = (RelativeLayout) this.rootView.findViewById(R.id.rl_content);
        this.rlTop = (RelativeLayout) this.rootView.findViewById(R.id.rl_top);
        this.rlBottom = (RelativeLayout) this.rootView.findViewById(R.id.rl_bottom);
        this.loadingLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_player_loading);
        this.guideLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_video_player_guide);
        this.llLeft = (LinearLayout) this.rootView.findViewById(R.id.ll_left);
        this.llPlayBar = (LinearLayout) this.rootView.findViewById(R.id.ll_play_bar);
        this.titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
        this.descriptionView = (TextView) this.rootView.findViewById(R.id.tv_description);
        this.batteryView = (ImageView) this.rootView.findViewById(R.id.iv_device_battery);
        this.systemTimeView = (Chronometer) this.rootView.findViewById(R.id.cm_system_time);
        // A started Chronometer ticks about once a second; onChronometerTick replaces its
        // elapsed-time text with the wall-clock time each tick.
        this.systemTimeView.setOnChronometerTickListener(this);
        this.systemTimeView.start();

        this.audioModeButton = (ImageButton) this.rootView.findViewById(R.id.ib_audio_mode);
        this.playingListButton = (ImageButton) this.rootView.findViewById(R.id.ib_playing_list);
        this.moreButton = (ImageButton) this.rootView.findViewById(R.id.ib_more);
        this.lockOrientationButton = (ImageButton) this.rootView.findViewById(R.id.ib_lock_orientation);
        this.unlockOrientationButton = (ImageButton) this.rootView.findViewById(R.id.ib_unlock_orientation);
        this.lockScreenButton = (ImageButton) this.rootView.findViewById(R.id.ib_lock_screen);
        this.unlockScreenButton = (ImageButton) this.rootView.findViewById(R.id.ib_unlock_screen);

        this.playButton = (ImageButton) this.rootView.findViewById(R.id.ib_play);
        this.previousButton = (ImageButton) this.rootView.findViewById(R.id.ib_previous);
        this.nextButton = (ImageButton) this.rootView.findViewById(R.id.ib_next);
        this.currentTimeView = (TextView) this.rootView.findViewById(R.id.tv_timeline_current);
        this.timelineSeekBar = (SeekBar) this.rootView.findViewById(R.id.sb_timeline);
        this.totalTimeView = (TextView) this.rootView.findViewById(R.id.tv_timeline_total);
        this.scaleModeButton = (ImageButton) this.rootView.findViewById(R.id.ib_video_scale_mode);
        this.notifyView = (TextView) this.rootView.findViewById(R.id.tv_player_notify);
        // Fake bold thickens the notify text through its Paint, with no bold typeface needed.
        this.notifyView.getPaint().setFakeBoldText(true);

        //添加一系列事件监听器；绑定内部事件与处理函数
        this.rlRoot.setOnTouchListener(this);
        // The root and the content layer share this touch handler, so onTouch receives touches
        // from either layer.
        this.rlContent.setOnTouchListener(this);
        this.rootView.findViewById(R.id.rl_root).setOnClickListener(this);
        this.rlContent.setOnClickListener(this);
        this.guideLayout.setOnClickListener(this);
        this.rootView.findViewById(R.id.ib_back).setOnClickListener(this);
        this.audioModeButton.setOnClickListener(this);
        this.playingListButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        this.lockOrientationButton.setOnClickListener(this);
        this.unlockOrientationButton.setOnClickListener(this);
        this.lockScreenButton.setOnClickListener(this);
        this.unlockScreenButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.timelineSeekBar.setOnSeekBarChangeListener(this);
        this.scaleModeButton.setOnClickListener(this);

        //初始化手势事件检测器
        this.gestureDetector = new GestureHandler(this.context);
        //默认启用手势检测
        this.gestureDetector.setEnabled(true);
        //设置手势检测事件回调
        this.gestureDetector.setCallback(gestureCallback);

        //初始化播放清单弹出播放面板
        this.playingListPopup = new PlayingListPopup(this.context);
        // Rows tapped in the popup come back through onPlayListItemClick.
        this.playingListPopup.setItemClickListener(this);
        //添加View到界面
        this.addView(this.rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //开启控制器界面自动隐藏计时器
        this.scheduleHide();
    }
    //endregion

    //region 按钮点击事件

    @Override
    public void onClick(View view) {
        // Every case except back, play list and guide restarts the hide countdown before acting,
        // so the controls stay up five seconds after the last press.
        switch (view.getId()) {
            case R.id.ib_back:
                //退出播放器
                this.handleBack();
                break;
            case R.id.ib_audio_mode:
                //音频模式按钮被点击
                this.resetHideTimer();
                if (this.controlListener != null) {
                    this.controlListener.onAudioMode();
                }
                break;
            case R.id.ib_playing_list:
                //播放清单按钮：隐藏控制界面并从右侧弹出播放清单
                this.hideControls();
                // hideControls does not remove the pending hide message. When it fires, it finds
                // the controls already hidden and does nothing. The popup is anchored to rlRoot at
                // the right edge with no offset.
                this.playingListPopup.showAtLocation(this.rlRoot, Gravity.RIGHT, 0, 0);
                break;
            case R.id.ib_video_scale_mode:
                //切换缩放模式图标【填满，填充】
                this.resetHideTimer();
                if (this.controlListener != null) {
                    this.controlListener.onScaleMode();
                }
                break;
            case R.id.ib_play:
                //播放、暂停按钮
                this.resetHideTimer();
                if (this.controlListener != null) {
                    this.controlListener.onPlayToggle();
                }
                break;
            case R.id.ib_previous:
                //上一个视频按钮
                this.resetHideTimer();
                if (this.controlListener != null) {
                    this.controlListener.onPrevious();
                }
                break;
            case R.id.ib_next:
                //下一个视频按钮
                this.resetHideTimer();
                if (this.controlListener != null) {
                    this.controlListener.onNext();
                }
                break;
            case R.id.ib_unlock_orientation:
                //解锁屏幕方向
                this.resetHideTimer();
                if (this.controlListener != null) {
                    // The orientation buttons only notify the listener. The icons change when the
                    // host calls lockOrientation or unlockOrientation back.
                    this.controlListener.onUnlockOrientation();
                }
                break;
            case R.id.ib_lock_orientation:
                //锁定屏幕方向
                this.resetHideTimer();
                if (this.controlListener != null) {
                    this.controlListener.onLockOrientation();
                }
                break;
            case R.id.ib_unlock_screen:
                //解锁屏幕
                this.resetHideTimer();
                // Unlocking rebuilds the button set at once, bringing back the top, bottom and
                // play bar.
                this.unlockScreen();
                break;
            case R.id.ib_lock_screen:
                //锁定屏幕，锁定后只显示解锁按钮
                this.resetHideTimer();
                // Locking at once reduces the visible controls to the unlock button in the left
                // column.
                this.lockScreen();
                break;
            case R.id.rl_video_player_guide:
                //关闭引导用户操作播放控制的布局
                this.setGuideVisible(false);
                break;
            default:
                break;
        }
    }
    //endregion 按钮点击事件

    //region 状态

    /**
     * 当前是否正在移动滑块
     * @return boolean
     */
    public boolean isSeeking() {
        // This is true between onStartTrackingTouch and onStopTrackingTouch. ControllerHandler and
        // the playing broadcast both check it, so neither hides the bar nor moves the thumb during
        // a drag.
        return this.seeking;
    }

    /**
     * 当前是否正在水平左右滑动
     * @return boolean
     */
    public boolean isHorizontalSeeking() {
        // Set while a left-right screen drag is being classified in onTouch, and cleared on finger
        // up or cancel.
        return this.horizontalSeeking;
    }
    //endregion 状态

    //region 系统时间时钟回调
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (this.systemTimeView != null) {
            // This shows wall-clock time in HH:mm, for example 14:05 at five past two in the
            // afternoon, not the chronometer's elapsed count.
            this.systemTimeView.setText(DateFormatter.formatCurrentDate(this.timeFormat));
        }
    }
    //endregion 系统时间时钟回调

    //region 时间轴拖动操作回调
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While true, ControllerHandler skips hiding, so the timeline stays visible for the whole
        // drag.
        this.seeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here. Programmatic setProgress from updateProgress
        // arrives with fromUser false, and that method sets the label itself.
        if (fromUser) {
            this.currentTimeView.setText(StringUtils.generateTime(progress));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent once, on release, and not during the drag. The hide countdown starts
        // again from the release.
        if (seekBar != null) {
            if (this.controlListener != null) {
                this.controlListener.onProgressSeek(seekBar.getProgress());
            }

            // Cleared after the seek is sent, so progress broadcasts resume moving the thumb only
            // once the new position has been requested.
            this.seeking = false;
            this.resetHideTimer();
        }
    }
    //endregion 时间轴拖动操作回调

    //region UI操作

    /**
     * 是否正在加载视频资源
     * @return boolean
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 设置当前是否正在加载视频资源
     * @param loading boolean
     */
    public void setLoading(boolean loading) {
        // The flag is also read by onTouch, which ignores taps while loading.
        this.loading = loading;
        if (this.loading) {
            this.loadingLayout.setVisibility(VISIBLE);
            // The spinner replaces the controls; hideControls leaves any pending hide message
            // queued, where it will find nothing to hide.
            this.hideControls();
        }
        else {
            this.loadingLayout.setVisibility(GONE);
            // The controls reappear with a fresh five-second countdown only if they were hidden;
            // if they are already shown, the timer is not extended.
            this.showControlsIfHidden();
        }
    }

    /**
     * 切换界面控制按钮的显示状态
     */
    private synchronized void toggleControls() {
        // A tap while visible hides at once; a tap while hidden shows the controls and starts a
        // new countdown.
        if (this.isControlsVisible()) {
            this.hideControls();
        }
        else {
            this.showControlsIfHidden();
        }
    }

    /**
     * 返回界面控制按钮区域是否正在显示
     * @return boolean
     */
    public boolean isControlsVisible() {
        // Only rlContent defines shown. Children inside may be GONE while this is true, as with
        // the screen locked.
        return this.rlContent != null && this.rlContent.getVisibility() == VISIBLE;
    }

    /**
     * 显示或是隐藏界面控制按钮区域
     * @param visible boolean
     */
    private synchronized void showControls(boolean visible) {
        // Locked, only llLeft with the unlock button shows. The orientation buttons are INVISIBLE
        // rather than GONE, so they keep their space in the layout.
        if (visible) {
            if (this.screenLocked) {
                this.rlTop.setVisibility(GONE);
                this.rlBottom.setVisibility(GONE);
                this.llPlayBar.setVisibility(GONE);
                this.llLeft.setVisibility(VISIBLE);
                this.lockOrientationButton.setVisibility(INVISIBLE);
                this.unlockOrientationButton.setVisibility(INVISIBLE);
                this.lockScreenButton.setVisibility(GONE);
                this.unlockScreenButton.setVisibility(VISIBLE);
            }
            else {
                this.rlTop.setVisibility(VISIBLE);
                this.rlBottom.setVisibility(VISIBLE);
                this.llPlayBar.setVisibility(VISIBLE);
                this.llLeft.setVisibility(VISIBLE);

                // Only the button that changes the current state shows: locked shows unlock,
                // unlocked shows lock.
                if (this.orientationLocked) {
                    this.lockOrientationButton.setVisibility(GONE);
                    this.unlockOrientationButton.setVisibility(VISIBLE);
                }
                else {
                    this.lockOrientationButton.setVisibility(VISIBLE);
                    this.unlockOrientationButton.setVisibility(GONE);
                }

                this.lockScreenButton.setVisibility(VISIBLE);
                this.unlockScreenButton.setVisibility(GONE);
            }

            // rlContent is made visible after its children are set, so the new button set appears
            // in one step.
            this.rlContent.setVisibility(VISIBLE);
        }
        else {
            // Hiding touches only rlContent; the child visibilities stay as they were and are
            // rewritten on the next show.
            this.rlContent.setVisibility(GONE);
        }
    }
    //endregion UI操作

    //region 隐藏控制器界面操作

    /**
     * 从控制器界面显示后算起，延时{@value autoHideDelay}毫秒后隐藏界面控制
     */
    private void scheduleHide() {
        // sendEmptyMessageDelayed adds a message without removing earlier ones, so call this
        // directly only when no hide is pending; otherwise use resetHideTimer.
        this.hideHandler.sendEmptyMessageDelayed(hideMessage, autoHideDelay);
    }

    /**
     * 取消延时隐藏控制器界面
     */
    private void cancelHide() {
        // This removes every queued hide message, so the controls stay up until the next schedule.
        this.hideHandler.removeMessages(hideMessage);
    }

    /**
     * 重置隐藏控制界面计时器
     */
    private void resetHideTimer() {
        // Example: a press at 2 s with a hide due at 5 s removes that message and queues one due
        // at 7 s.
        this.cancelHide();
        this.scheduleHide();
    }

    /**
     * 控制器界面当前仍未显示，则显示控制器界面
     */
    private synchronized void showControlsIfHidden() {
        // A shown controller is left alone, so repeated calls neither rebuild the buttons nor
        // extend the timer.
        if (!this.isControlsVisible()) {
            this.resetHideTimer();
            this.showControls(true);
        }
    }

    /**
     * 隐藏控制器界面
     */
    final synchronized void hideControls() {
        // This does not cancel the countdown. It is package-private so ControllerHandler can call
        // it from its message.
        if (isControlsVisible()) {
            this.showControls(false);
        }
    }

    /**
     * 处理手动退出视频播放操作
     */
    private synchronized void handleBack() {
        // Back does nothing without a listener; leaving the screen is up to the host.
        if (this.controlListener != null) {
            this.controlListener.onBack();
        }
    }
    //endregion 隐藏控制器界面操作

    //region 锁定解锁屏幕

    /**
     * 锁定屏幕方向
     */
    public synchronized void lockOrientation() {
        // Records the state that showControls reads on its next run, and swaps the two icons now
        // even if the controls are hidden.
        this.orientationLocked = true;
        this.lockOrientationButton.setVisibility(GONE);
        this.unlockOrientationButton.setVisibility(VISIBLE);
    }

    /**
     * 解锁屏幕方向
     */
    public synchronized void unlockOrientation() {
        // Clears the state for showControls and shows the lock icon again.
        this.orientationLocked = false;
        this.lockOrientationButton.setVisibility(VISIBLE);
        this.unlockOrientationButton.setVisibility(GONE);
    }

    /**
     * 锁定屏幕
     */
    private synchronized void lockScreen() {
        // This calls showControls(true) directly, not showControlsIfHidden, so the button set is
        // rebuilt even when the controls are already shown.
        this.screenLocked = true;
        this.showControls(true);
    }

    /**
     * 解锁屏幕
     */
    private synchronized void unlockScreen() {
        // The same direct call rebuilds the full unlocked button set, with the orientation icons
        // chosen from orientationLocked.
        this.screenLocked = false;
        this.showControls(true);
    }
    //endregion 锁定解锁屏幕

    //region 显示隐藏引导控制提示布局

    /**
     * 显示或隐藏引导用户播放控制提示布局
     * @param visible boolean
     */
    public void setGuideVisible(boolean visible) {
        // The guide's own click handler in onClick calls this with false.
        this.guideLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 返回当前引导操作提示布局是否可见
     * @return boolean
     */
    public boolean isGuideVisible() {
        return this.guideLayout.getVisibility() == VISIBLE;
    }
    //endregion 显示隐藏引导控制提示布局

    //region 设置播放器标题

    /**
     * 设置播放器标题
     * @param text String
     */
    public void setTitle(String text) {
        try {
            this.titleView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion 设置播放器标题

    //region 设置播放器描述文字

    /**
     * 设置播放器标题下文字描述
     * @param text String
     */
    public void setDescription(String text) {
        // A null text hides the description line; any non-null text, even an empty one, keeps it
        // visible.
        if (text == null) {
            this.descriptionView.setVisibility(GONE);
        }
        else {
            this.descriptionView.setVisibility(VISIBLE);
        }

        this.descriptionView.setText(text);
    }
    //endregion 设置播放器描述文字

    //region 设置状态栏高度

    /**
     * 设置状态栏高度，顶层内容按此高度向下留出空白，不被状态栏遮挡
     * @param height int 状态栏高度（像素）
     */
    public void setStatusBarHeight(int height) {
        // Only the top padding is replaced; the other three are read back so they keep their
        // layout values. Calling it twice replaces the height rather than adding to it.
        this.rlTop.setPadding(this.rlTop.getPaddingLeft(), height,
                this.rlTop.getPaddingRight(), this.rlTop.getPaddingBottom());
    }
    //endregion 设置状态栏高度

    //region 设置电池电量值

    /**
     * 设置电池电量百分比
     * @param percent int
     */
    public void setBatteryLevel(int percent) {
        try {
            // Levels round up to the next icon: below 25 shows 25, 25–49 shows 50, 50–74 shows 75,
            // and 75 or more, including values over 100, shows 100. Example: 60 shows the 75 icon.
            // Negative values fall into the first branch.
            if (percent < 25) {
                this.batteryView.setImageResource(R.drawable.video_player_battery_25);
            }
            else if (percent >= 25 && percent < 50) {
                this.batteryView.setImageResource(R.drawable.video_player_battery_50);
            }
            else if (percent >= 50 && percent < 75) {
                this.batteryView.setImageResource(R.drawable.video_player_battery_75);
            }
            else {
                this.batteryView.setImageResource(R.drawable.video_player_battery_100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion 设置电池电量值

    //region 设置播放状态

    /**
     * 设置当前播放状态
     * @param playState {@link PlayerState} 播放器播放状态
     */
    public void setPlayState(PlayerState playState) {
        // The icon shows what a press will do: pause while playing, play in every other state.
        switch (playState) {
            case Play:
                this.playButton.setImageResource(R.drawable.video_player_pause);
                break;
            case Pause:
                this.playButton.setImageResource(R.drawable.video_player_play);
                break;
            case Stop:
                this.playButton.setImageResource(R.drawable.video_player_play);
                break;
            default:
                this.playButton.setImageResource(R.drawable.video_player_play);
                break;
        }
    }
    //endregion 设置播放状态

    //region 更新当前播放进度

    /**
     * 更新播放状态、当前进度与总时长
     */
    public synchronized void updateProgress(PlayerState playState, int position, int duration) {
        try {
            this.setPlayState(playState);
            this.currentTimeView.setText(StringUtils.generateTime(position));
            this.totalTimeView.setText(StringUtils.generateTime(duration));
            // The max is set before progress so that a position beyond the previous max is not
            // clamped to the old max. This setProgress reaches onProgressChanged with fromUser
            // false.
            this.timelineSeekBar.setMax(duration);
            this.timelineSeekBar.setProgress(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion 更新当前播放进度

    //region 设置当前缩放播放模式

    /**
     * 设置当前画面缩放的播放模式，是填满屏幕，还是适合屏幕
     * @param isScale boolean
     */
    public void setScaleMode(boolean isScale) {
        try {
            // true shows the adapt icon and false the original-size icon.
            if (isScale) {
                this.scaleModeButton.setImageResource(R.drawable.video_player_scale_mode_adapt);
            }
            else {
                this.scaleModeButton.setImageResource(R.drawable.video_player_scale_mode_origin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion 设置当前缩放播放模式

    //region 设置提示信息文字

    /**
     * 设置提示信息文字
     * @param text String
     */
    public void setNotifyText(String text) {
        try {
            this.notifyView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion 设置提示信息文字

    //region 设置提示信息文字可见

    /**
     * 设置提示信息文字可见
     * @param visible boolean
     */
    public void setNotifyVisible(boolean visible) {
        try {
            this.notifyView.setVisibility(visible ? VISIBLE : GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion 设置提示信息文字可见

    //region 触屏事件

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false only for a null event; every other event is reported as handled, whether
        // or not the gesture detector took it.
        if (event == null) {
            return false;
        }

        boolean gesture = false;
        //手指第一次按下屏幕 ACTION_DOWN
        //手指在屏幕上滑动 ACTION_MOVE
        //手指离开屏幕 ACTION_UP
        //若是已经由手势识别检测器处理了该事件，这里不需要再处理了
        if (gestureDetector != null && this.gestureDetector.onTouchEvent(event)) {
            // Once the detector takes an event, the tap, drag and cleanup steps below are skipped
            // for it.
            gesture = true;
        }
        else {
            //多点触控不做处理
            if (event.getPointerCount() > 1) {
                // Events with two or more fingers down are consumed without reaching touchHandler,
                // so they cannot be taken for a tap or drag.
                return true;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each touch starts with a fresh TouchEventHandler, so classification never
                // carries over. The countdown is paused while the finger is down and restarted on
                // up.
                this.touchHandler = new TouchEventHandler(this.context);
                //取消控制器界面自动隐藏倒计时
                this.cancelHide();
            }

            if (this.touchHandler != null) {
                this.touchHandler.onTouchEvent(event);
                // gestureState is read after each event, so a touch can be handled as a drag on
                // several MOVE events before it ends.
                switch (this.touchHandler.gestureState) {
                    case Click:
                        //手指点击屏幕
                        //加载中不处理，否则显示或隐藏控制界面
                        if (this.isLoading()) {
                            return true;
                        }
                        // The tap toggles the controls; the countdown restart on ACTION_UP then
                        // applies to whatever state this leaves.
                        this.toggleControls();
                        break;
                    case UpDown:
                        //手指上下移动屏幕
                        //音量，屏幕亮度调节
                        // With the screen locked, drags do nothing; a tap still shows the unlock
                        // button.
                        if (this.screenLocked) {
                            break;
                        }
                        // The notify text stays visible during the drag and is hidden again on up
                        // or cancel.
                        this.setNotifyVisible(true);
                        // The touched half selects the target: left adjusts brightness and right
                        // adjusts volume, each with the current scroll ratio.
                        if (this.touchHandler.isLeftSideTouch) {
                            //屏幕亮度调节
                            if (this.controlListener != null) {
                                this.controlListener.onBrightnessAdjust(this.touchHandler.getScrollRatio());
                            }
                        }
                        else {
                            //音量调节
                            if (this.controlListener != null) {
                                this.controlListener.onVolumeAdjust(this.touchHandler.getScrollRatio());
                            }
                        }
                        break;
                    case LeftRight:
                        if (this.screenLocked) {
                            break;
                        }
                        // The flag lets the finger-up step send the closing onHorizontalSeekState
                        // with false, exactly once per seek.
                        this.horizontalSeeking = true;
                        if (this.controlListener != null) {
                            this.controlListener.onHorizontalSeekState(this.touchHandler.getScrollRatio(), true);
                        }
                        //手指左右移动屏幕
                        break;
                    default:
                        break;
                }
            }

            // Up and cancel share one cleanup, so an interrupted drag also ends its seek and
            // restarts the countdown.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.setNotifyVisible(false);
                if (this.horizontalSeeking) {
                    this.horizontalSeeking = false;
                    if (this.controlListener != null) {
                        // The final ratio is read here, before touchHandler is set to null below.
                        this.controlListener.onHorizontalSeekState(this.touchHandler.getScrollRatio(), false);
                    }
                }

                this.touchHandler = null;
                // This restarts the countdown paused at ACTION_DOWN, so the controls hide five
                // seconds after the finger lifts.
                this.resetHideTimer();
            }

            gesture = true;
        }

        return gesture;
    }
    //endregion 触屏事件

    //region 播放清单选项

    /**
     * 设置视频播放清单
     * @param playingList List
     */
    public void setPlayList(List playingList) {
        // This forwards to the popup, which ignores the items if its adapter was not built.
        this.playingListPopup.setItems(playingList);
    }

    /**
     * 设置播放清单当前选中项
     * @param position int 选中项所在位置
     */
    public void onPlayListItemSelected(int position) {
        // This only marks the row in the popup and does not call the listener, unlike
        // onPlayListItemClick.
        this.playingListPopup.setCheckedItem(position);
    }

    /**
     * 播放清单列表项被点击监听器回调接口
     * @param position int，点击列表项所在位置
     */
    @Override
    public void onPlayListItemClick(int position) {
        // The popup row index is forwarded unchanged, and the popup dismisses itself after this
        // returns.
        if (this.controlListener != null) {
            this.controlListener.onPlayListItemSelected(position);
        }
    }
    //endregion 播放清单选项

    //region 播放控制监听器
    public  interface PlayerControlListener {
        /**
         * 退出播放器
         */
        void onBack();
        /**
         * 切换为音频播放模式
         */
        void onAudioMode();
        /**
         * 开始锁定屏幕方向
         */
        void onLockOrientation();
        /**
         * 停止锁定屏幕方向
         */
        void onUnlockOrientation();
        /**
         * 播放/暂停播放
         */
        void onPlayToggle();
        /**
         * 播放上一个视频
         */
        void onPrevious();
        /**
         * 播放下一个视频
         */
        void onNext();
        /**
         * 缩放画面
         */
        void onScaleMode();
        /**
         * 时间轴拖动
         * @param progress int
         */
        void onProgressSeek(int progress);
        /**
         * 音量调节
         * @param ratio float 滑动比例
         */
        void onVolumeAdjust(float ratio);
        /**
         * 屏幕亮度调节
         * @param ratio float 滑动比例
         */
        void onBrightnessAdjust(float ratio);
        /**
         * 手势检测器回调的滑动变化
         * @param ratio float
         * @param state int
         */
        void onSeekDelta(float ratio, int state);
        /**
         * 当手指在屏幕快进或快退时的状态
         * @param ratio float
         * @param state boolean，true：快进或快退正在进行中；false：当前已经结束快进或快退
         */
        void onHorizontalSeekState(float ratio, boolean state);
        /**
         * 选中播放清单中的视频项进行播放
         * @param position int 选中项所在位置
         */
        void onPlayListItemSelected(int position);
    }
    //endregion 播放控制监听器
}
