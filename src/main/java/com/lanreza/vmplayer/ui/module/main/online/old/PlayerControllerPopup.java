/*
 * Full-screen, transparent popup that lays video playback controls (title, time labels, seek bar,
 * and back, backward, play and forward buttons) over the playback area and passes user actions to
 * a ControllerListener. Tapping the background toggles the content panel. Showing the popup,
 * showing the panel and ending a seek drag each post a delayed message 1 to a
 * ControllerHideHandler, which hides the panel 5 seconds later unless the seek bar is still being
 * dragged. The owner pushes playback state in through update(), and the listener is told about
 * seeks, button presses and dismissal.
 */
package com.lanreza.vmplayer.ui.module.main.online.old;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.UCMobile.Apollo.util.StringUtils;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.seldavo.R;

public class PlayerControllerPopup extends PopupWindow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context context;
    private View rootView;
    private RelativeLayout rootLayout;
    private RelativeLayout contentLayout;

    private TextView titleView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private ImageView playButton;
    
    /**
     * Auto-hide delay in milliseconds, counted from show, showControls or the end of a seek drag.
     */
    private final int hideDelayMillis = 5000;
    /**
     * Message code for auto-hide; ControllerHideHandler compares msg.what with the literal 1, so
     * the two values must stay equal.
     */
    private final int hideMessage = 1;
    /**
     * Created while the popup is being constructed, so it uses the constructing thread's Looper
     * and hide messages are handled on that thread.
     */
    private Handler hideHandler = new ControllerHideHandler(this);
    
    /**
     * True while the user drags the seek bar; while it is set, pending hide messages leave the
     * panel visible. It is cleared when the drag ends or by clearTracking.
     */
    private boolean tracking;
    
    public void setListener(ControllerListener l){
    	listener = l;
    }

    public PlayerControllerPopup(Context context) {
        super(context);
        this.context = context;
        // Inflated with a null parent, so the layout root's own layout params are not applied and
        // the popup size set below decides the size.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.online_video_player_controller, null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnClickListener(this);

        setContentView(rootView);
        // Fills the parent in both directions, so a tap anywhere over the playback area reaches
        // the root layout and toggles the controls.
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);

        // initViews looks everything up in rootView, so it has to run after the inflation above.
        initViews();
    }

    private void initViews(){
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_controller_root);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_controller_content);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        currentTimeView = (TextView) rootView.findViewById(R.id.tv_timeline_current);
        seekBar = (SeekBar) rootView.findViewById(R.id.sb_timeline);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_timeline_total);

        playButton = (ImageView) rootView.findViewById(R.id.iv_play);

        rootLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);

        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_backward).setOnClickListener(this);
        playButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_forward).setOnClickListener(this);
        
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void dismiss() {
        // Every call to dismiss notifies the listener after the window is closed, including the
        // call made from the back button.
        super.dismiss();
        notifyHidden();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
	        case R.id.iv_back:
	        	dismiss();
	        	notifyHidden();
	        	break;
	        case R.id.iv_play:
	        	if(null != listener)
	        		listener.onPlay();
	        	break;
	        case R.id.iv_backward:
	        	if(null != listener)
	        		listener.onBackward();
	        	break;
	        case R.id.iv_forward:
	        	if(null != listener)
	        		listener.onForward();
	        	break;
	         /*toggle controls when the user clicks on the playback area*/
	        case R.id.rl_controller_root:
	        	toggleControls();
	        	break;
	        case R.id.rl_controller_content:
	        	toggleControls();
	        	break;
            default: break;
        }
    }

    /**
     * Toggles the visibility of the playback controls
     */
    private synchronized void toggleControls() {
        // Tapping while the panel is visible hides it at once; tapping while it is hidden shows it
        // and starts a fresh 5-second countdown.
        if (isControlsVisible()) {
        	hideControls();
        }
        else {
        	showControls();
        }
    }

    public boolean isTracking(){
    	return tracking;
    }
     
    public void clearTracking(){
    	tracking = false;
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar){
    	// Pending hide messages stay queued; the handler skips hiding while this flag is set, and
    	// the drag end schedules a new hide.
    	tracking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        // Only user drags rewrite the current-time label here, because update() already sets the
        // label whenever it moves the bar.
        if(fromUser)
        	currentTimeView.setText(StringUtils.generateTime(progress));
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar){
    	// Reports the final position once per drag, then restarts the countdown. Removing the
    	// pending message first leaves exactly one hide queued.
    	if(null != seekBar){
    		if(null != listener)
    			listener.onSeek(seekBar.getProgress());
    		tracking = false;
    		hideHandler.removeMessages(hideMessage);
    		hideHandler.sendEmptyMessageDelayed(hideMessage, hideDelayMillis);
    	}
    }
  
    /**
     * Shows the popup centered over the anchor and schedules hiding the controls
     * @param anchor     the view the popup is shown over
     */
    public synchronized void show(View anchor) {
        // The hide message is posted only when the popup is not already showing, so repeated calls
        // do not stack timers. The panel's current visibility is left as it is.
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
            hideHandler.sendEmptyMessageDelayed(hideMessage, hideDelayMillis);
        }
    }

    public boolean isControlsVisible() {
        // The null check lets the handler call this safely before initViews has assigned the
        // layout.
        return contentLayout != null && contentLayout.getVisibility() == View.VISIBLE;
    }

    private synchronized void showControls() {
        if (!isControlsVisible()) {
            // Drops any older hide message so the panel stays visible for a full 5 seconds from
            // now.
            hideHandler.removeMessages(hideMessage);
            contentLayout.setVisibility(View.VISIBLE);
            hideHandler.sendEmptyMessageDelayed(hideMessage, hideDelayMillis);
        }
    }

    final synchronized void hideControls() {
        // Pending hide messages are not cancelled; when one arrives later it finds the panel
        // hidden and does nothing.
        if (isControlsVisible())
            contentLayout.setVisibility(View.GONE);
    }

    private synchronized void notifyHidden() {
        if(null != listener)
            listener.onHide();
    }

    /**
     * Play shows the pause icon, and Pause and Stop show the play icon. Any other state leaves the
     * icon unchanged.
     */
    private void updatePlayButton(PlayerState state){
        switch(state){
            case Play:
                playButton.setImageResource(R.drawable.online_player_detail_pause);
                break;
            case Pause:
                playButton.setImageResource(R.drawable.online_player_detail_play);
                break;
            case Stop:
                playButton.setImageResource(R.drawable.online_player_detail_play);
                break;
            default: break;
        }
    }

    /**
     * A null state hides the play button instead of choosing an icon. If any view call throws, the
     * exception is printed and the remaining fields are left unchanged.
     */
    public synchronized void update(String title, PlayerState state, int current, int total){
        try{
            titleView.setText(title);

            if(null == state)
            	playButton.setVisibility(View.GONE);
            else{
            	playButton.setVisibility(View.VISIBLE);
                updatePlayButton(state);
            }

            currentTimeView.setText(StringUtils.generateTime(current));
            totalTimeView.setText(StringUtils.generateTime(total));
            
            // The max is set before the progress because SeekBar clamps progress to the current
            // max. For example, with an old max of 100, setting progress 65000 first would clamp
            // it to 100 before the max rose to 300000.
            seekBar.setMax(total);
            seekBar.setProgress(current);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /*for defining popup event listener*/
    public static interface ControllerListener{
        /**
         * Called once per finished drag with the bar's progress, in the same units that update()
         * received.
         */
        void onSeek(int progress);
        /**
         * Called after every dismiss, including the one made from the back button.
         */
        void onHide();
        void onBackward();
        void onPlay();
        void onForward();
    }
    
    /**
     * May be null; every callback site checks for null before calling it.
     */
    private ControllerListener listener;
}
