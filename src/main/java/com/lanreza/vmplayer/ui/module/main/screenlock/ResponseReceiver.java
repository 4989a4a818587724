/*
 * Mirrors music player broadcasts onto the lock-screen page. PLAY and RESUME set the pause icon,
 * while PAUSE, STOP and PLAY_ERROR set the play icon. PLAY, PLAY_PREVIOUS and PLAY_NEXT also
 * refresh the track info. The other listed actions match empty branches and change nothing.
 */
package com.lanreza.vmplayer.ui.module.main.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldavo.R;

class ResponseReceiver extends BroadcastReceiver{
	ResponseReceiver(MusicScreenLockActivity a){
		super();
		activity = a;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // PLAY sets the icon and then calls refreshTrackInfo, which may finish the activity if the
        // player reports no track.
        if(action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY")){
            activity.playButton.setImageResource(R.drawable.music_player_detail_pause);
            activity.refreshTrackInfo();
        }else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_PAUSE"))
            activity.playButton.setImageResource(R.drawable.music_player_detail_play);
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_RESUME"))
            activity.playButton.setImageResource(R.drawable.music_player_detail_pause);
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_SEEK")
                || action.equals("com.seldavo.action.RESPONSE_MUSIC_FORWARD")
                || action.equals("com.seldavo.action.RESPONSE_MUSIC_BACKWARD"));
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_STOP"))
            activity.playButton.setImageResource(R.drawable.music_player_detail_play);
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_COMPLETE"));
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR"))
            activity.playButton.setImageResource(R.drawable.music_player_detail_play);
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_RESET")
                || action.equals("com.seldavo.action.RESPONSE_MUSIC_RELEASE"));
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS"))
            activity.refreshTrackInfo();
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT"))
            activity.refreshTrackInfo();
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP"));
        else if(action.equals("com.seldavo.action.RESPONSE_MUSIC_PLAYING")){}
    }
    
    /**
     * The branches use the activity's package-private playButton field and refreshTrackInfo method
     * directly.
     */
    private final MusicScreenLockActivity activity;
}
