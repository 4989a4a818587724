/*
 * Lock-screen page for the music player. It shows the clock, the date, the current track and its
 * album cover with a blurred copy behind it, and offers previous, play/pause and next buttons plus
 * a slide-to-unlock layout. The views, the player broadcast receiver, the sleep-timer receiver and
 * the thumbnail listener are set up in initViews and released in onDestroy. Track details and the
 * button are refreshed on resume and when ResponseReceiver reports play, previous or next. The
 * page finishes itself when unlocked, when no track is loaded, or when a screen or user-present
 * event arrives while the player is not playing.
 */
package com.lanreza.vmplayer.ui.module.main.screenlock;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.player.PlaybackController;
import com.lanreza.vmplayer.api.player.ThumbnailLoader;
import com.lanreza.vmplayer.api.player.music.MusicPlayer;
import com.lanreza.vmplayer.api.player.music.MusicThumbnailLoader;
import com.lanreza.vmplayer.api.protect.AutoExitAppSleepTimer;
import com.lanreza.vmplayer.api.util.BitmapBlur;
import com.lanreza.vmplayer.api.util.DateFormatter;
import com.lanreza.vmplayer.api.util.CallStateUtil;
import com.lanreza.vmplayer.ui.common.activity.BaseScreenLockActivity;
import com.lanreza.vmplayer.ui.common.screenlock.ScreenLockListener;
import com.lanreza.vmplayer.ui.common.screenlock.SlideScreenLockLayout;
import com.lanreza.vmplayer.util.Analytics;
import com.seldavo.R;

public class MusicScreenLockActivity extends BaseScreenLockActivity implements
		View.OnClickListener, ScreenLockListener{
	private SlideScreenLockLayout screenLockLayout;
	private ImageView blurCoverView;
    private ImageView blurBgView;
    private TextView timeView;
    private TextView dateView;
    private TextView musicNameView;
    private TextView singerView;
    private ImageView backwardButton;
    ImageView playButton;/*must set as accessible for broadcast receiver*/
    private ImageView forwardButton;
    private ImageView albumCoverView;
    private ImageView unlockTipsView;

	private ThumbnailLoader thumbnailLoader;
    /**
     * Registered with the shared MusicThumbnailLoader in initViews and removed in onDestroy, so
     * the loader stops calling back into this activity once it is destroyed.
     */
    private ThumbnailLoader.CompletionListener thumbnailListener
    	= new ThumbnailCompletionListener(this);

    /**
     * The blurred cover currently on screen. This activity owns it and recycles it before
     * replacing it or resetting the cover.
     */
    private Bitmap blurredBitmap;
    /**
     * onDestroy unregisters this receiver only when it is non-null.
     */
    private AutoExitAppSleepTimer.AutoExitAppReceiver sleepTimerReceiver;
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
    @Override
    protected PlaybackController createPlayer(){
        return MusicPlayer.getInstance(this);
    }
    
    @Override
    protected void onUserPresent(){
    	// When the device is unlocked, the page stays only while music is playing and posts
    	// message 1 to playbackHandler; otherwise it closes.
    	if(player.isPlaying())
    		playbackHandler.sendEmptyMessage(1);
    	else finish();
    }

    @Override
    protected void onScreenOff(){
    	// When the screen turns off and the player is not playing, the page closes because there
    	// is no playback to control.
    	if(!player.isPlaying())
    		finish();
    }
    
    @Override
    protected void onScreenOn(){
    	if(!player.isPlaying()/*not playing*/)
    		finish();
    }
    
    @Override
	protected void initViews(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);/*must be called before setContent*/
		
        /*set content view*/
        setContentView(R.layout.music_player_screen_lock);
        screenLockLayout = (SlideScreenLockLayout)
        		findViewById(R.id.screen_lock_layout);
        timeView = (TextView) findViewById(R.id.tv_time);
        dateView = (TextView) findViewById(R.id.tv_date);
        musicNameView = (TextView) findViewById(R.id.tv_music_name);
        singerView = (TextView) findViewById(R.id.tv_singer_name);
        blurCoverView = (ImageView) findViewById(R.id.iv_blur_album_cover);
        blurBgView = (ImageView) findViewById(R.id.iv_blur_album_cover_bg);
        backwardButton = (ImageView) findViewById(R.id.iv_backward);
        playButton = (ImageView) findViewById(R.id.iv_play);
        forwardButton = (ImageView) findViewById(R.id.iv_forward);
        albumCoverView = (ImageView) findViewById(R.id.iv_album_cover);
        unlockTipsView = (ImageView) findViewById(R.id.iv_unlock_tips);

        screenLockLayout.setScreenLockListener(this);/*response for unlock signal*/
        backwardButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);

        /*start the unlock hint animation*/
        startUnlockTipAnimation();

        /*register broadcast use broadcast receiver*/
        registerReceiver(responseReceiver, player.createIntentFilter());
        /*register sleep timer receiver*/
        sleepTimerReceiver = AutoExitAppSleepTimer.registerReceiver(this);

        thumbnailLoader = MusicThumbnailLoader.getInstance(getApplicationContext());
        thumbnailLoader.addListener(thumbnailListener);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refreshes the clock and the track each time the page comes back to the front;
		// refreshTrackInfo finishes the page if no track is loaded.
		updateTimeAndDate();
        refreshTrackInfo();
	}
	
	@Override
	protected void onDestroy(){
		// Undoes each registration made in initViews. unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so initViews must
		// have run first.
		super.onDestroy();
		thumbnailLoader.removeListener(thumbnailListener);
        unregisterReceiver(responseReceiver);
        if(null != sleepTimerReceiver)
            unregisterReceiver(sleepTimerReceiver);/*must release*/
	}
	
	/**
     * Handles click event of all buttons
     * @param v a View object that represents a widget responsible for the click action
     */
	@Override
    public void onClick(View v) {
    	switch(v.getId()){
    		case R.id.iv_play:
                togglePlayback();
                break;
    		case R.id.iv_backward:
    			player.playPrevious();
    			break;
    		case R.id.iv_forward:
    			player.skipToNext();
    			break;
    		default: break;
    	}	
    }

    private void togglePlayback(){
        // Does nothing when the playlist is empty or a phone call is active. Otherwise Play
        // pauses, Pause resumes, and Stop plays again at the current playing index, and each
        // action logs its own analytics event.
        if(player.getPlaylistSize() > 0
                && !CallStateUtil.isInCall(getApplicationContext())){
        	switch(player.getPlayerState()){
        		case Play:
                    player.pause();
                    Analytics.getInstance().logEvent("click_screenlock_music_player_pause");
                    break;
        		case Pause:
                    player.resume();
                    Analytics.getInstance().logEvent("click_screenlock_music_player_resume");
                    break;
        		case Stop:
                    int index = player.getPlayingIndex();
                    player.playAt(index);
                    Analytics.getInstance().logEvent("click_screenlock_music_player_play");
                    break;
        		default: break;
        	}
        }
    }

	/**
	 * Shows the time with the "HH:mm" pattern and builds the date line as weekday, month and day.
	 * Any exception is printed and leaves the labels as they were.
	 */
	final void updateTimeAndDate(){
		try{
			timeView.setText(DateFormatter.formatCurrentDate("HH:mm"));

            String strDate = DateFormatter.formatCurrentDate("dd");
            // Strips a single leading zero from the day, so "07" becomes "7" and "12" stays "12".
            // The length check keeps a lone "0" from becoming empty.
            if(null != strDate && strDate.startsWith("0") && strDate.length() > 1)
                strDate = strDate.substring(1);
            dateView.setText(DateFormatter.formatCurrentDate("EEEEEEEEEE") + ", "
            		+ DateFormatter.formatCurrentDate("MMMMMMMMMM") + " " + strDate);
		}catch(Exception ex){
            ex.printStackTrace();
        }
	}
	
    private void startUnlockTipAnimation(){
        try{
            unlockTipsView.setImageResource(R.drawable.screen_unlock_tips);
            // The cast requires screen_unlock_tips to be an animation drawable; if the cast fails,
            // the exception is caught and the hint stays still.
            AnimationDrawable tipAnimation = (AnimationDrawable) unlockTipsView.getDrawable();
            tipAnimation.start();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Play shows the pause icon, and Pause and Stop show the play icon. Any other state leaves the
     * icon unchanged.
     */
    private void updatePlayButton(){
    	switch(player.getPlayerState()){
    		case Play:
                playButton.setImageResource(R.drawable.music_player_detail_pause);
                break;
    		case Pause:
                playButton.setImageResource(R.drawable.music_player_detail_play);
                break;
    		case Stop:
                playButton.setImageResource(R.drawable.music_player_detail_play);
                break;
    		default: break;
    	}
    }

    /**
     * Reads the cover only from MusicThumbnailLoader's cache and never loads it here. It falls
     * back to the default disc and background when the track id is 0 or less, when no cached cover
     * exists, or when blurring returns null. A null play info changes nothing.
     */
    private synchronized void loadAlbumCover(){
        try{
            MusicInfo music = (MusicInfo) player.getPlayInfo();
            if(null != music){
                if(0 >= music.getId())
                    resetAlbumCover();
                else{
                    /*get album cover cache*/
                    Bitmap albumCover = MusicThumbnailLoader.getInstance(getApplicationContext())
                            .getCachedThumbnail(music);
                    if(null == albumCover)
                        resetAlbumCover();
                    else{
                        /*load album cover*/
                        albumCoverView.setImageBitmap(albumCover);

                        /*load album cover as blurring bg*/
                        Bitmap blurAlbumCover = BitmapBlur.blurBitmap(albumCover, 2);
                        if(null == blurAlbumCover)
                            resetAlbumCover();
                        else{
                            blurCoverView.setImageBitmap(blurAlbumCover);
                            blurBgView.setVisibility(View.VISIBLE);

                            // The previous blur is recycled only after the new one is set on the
                            // view, so the view never draws a recycled bitmap.
                            recycleBlurBitmap();
                            blurredBitmap = blurAlbumCover;
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The views are switched to resources before the old blur is recycled, so no view still uses
     * that bitmap when it is freed.
     */
    private synchronized void resetAlbumCover(){
        try{
            albumCoverView.setImageResource(R.drawable.music_player_detail_disc_default_big);
            blurCoverView.setImageResource(R.drawable.main_container_bg);/*set default bg as blur cover*/
            blurBgView.setVisibility(View.GONE);

            recycleBlurBitmap();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Clearing the field after recycling means a second call does not recycle the same bitmap
     * again.
     */
    private synchronized void recycleBlurBitmap(){
        try{
            if(null != blurredBitmap){
                blurredBitmap.recycle();
                blurredBitmap = null;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Called from onResume and from ResponseReceiver on play, previous and next broadcasts. When
     * no track is loaded, the page finishes instead of showing empty fields.
     */
    final void refreshTrackInfo(){
        MusicInfo info = (MusicInfo) player.getPlayInfo();
        if(null == info) finish();/*exit screen lock page*/
        else{
            musicNameView.setText(info.getDisplayName());
            singerView.setText(info.getArtist());
            updatePlayButton();
            loadAlbumCover();
        }
    }

    @Override
    public void onUnlock() {
        // Sliding the lock layout to unlock closes this page.
        finish();
    }

    /*listen to music player state at screen lock page*/
    Handler refreshHandler = new RefreshHandler(this);

    /*listen to music play/pause operation at screen lock page*/
    Handler playbackHandler = new PlaybackHandler(this);

    /*registered music player receiver*/
    private BroadcastReceiver responseReceiver = new ResponseReceiver(this);
}
