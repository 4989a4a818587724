/*
 * Turns headset-hook and media-button broadcasts into player actions on the owning PlayerService,
 * dispatching on the intent's action string. One hook click and the play/pause button toggle
 * playback through the service. Two clicks and the next button skip forward, and three clicks and
 * the previous button go back, through the service's playerController. Any action that matches no
 * branch is ignored.
 */
package com.lanreza.vmplayer.api.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 媒体耳机触控监听器, 三触完成控制
 */
class MediaButtonReceiver extends BroadcastReceiver {

    final PlayerService service;

    MediaButtonReceiver(PlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_ONCE"))
        {
            service.togglePlayback();
        }
        else if (action.equals("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_TWICE"))
        {
            // skipToNext is used rather than playNext because in SingleLoop mode playNext stays on
            // the same index, while skipToNext moves on.
            service.playerController.skipToNext();
        }
        else if (action.equals("com.seldavo.action.MEDIA_HEADSETHOOK_BUTTON_CLICKED_THRICE"))
        {
            service.playerController.playPrevious();
        }        
        else if (action.equals("com.seldavo.action.MEDIA_PLAY_PAUSE_BUTTON_CLICKED"))
        {
            service.togglePlayback();
        }
        else if (action.equals("com.seldavo.action.MEDIA_PLAY_BUTTON_CLICKED"))
        {
            // A paused item resumes where it stopped and a playing one goes on; only a stopped
            // one starts again.
            if (!service.playerController.isPlaying()) service.togglePlayback();
        }
        else if (action.equals("com.seldavo.action.MEDIA_PAUSE_BUTTON_CLICKED"))
        {
            // Pause leaves the controller's pending index in place, so a later list change can
            // still restart playback.
            service.playerController.pause();
        }
        else if (action.equals("com.seldavo.action.MEDIA_STOP_BUTTON_CLICKED"))
        {
            // Unlike pause, stop clears the pending index, so onPlayingListChanged will not
            // restart playback after this.
            service.playerController.stop();
        }  
        else if (action.equals("com.seldavo.action.MEDIA_PREVIOUS_BUTTON_CLICKED"))
        {
            service.playerController.playPrevious();
        }
        else if (action.equals("com.seldavo.action.MEDIA_NEXT_BUTTON_CLICKED"))
        {
            service.playerController.skipToNext();
        }
      
    }

}
