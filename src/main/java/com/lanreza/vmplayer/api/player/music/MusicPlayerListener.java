/*
 * Routes engine events back into MusicPlayer. Each callback updates or cancels the notification UI
 * and broadcasts the matching response action; play and resume also start the progress loop by
 * posting message 1 to the player's ProgressHandler. On completion it advances with playNext. On
 * error it tears the player down in stop, abort, release, removeCurrent order.
 */
package com.lanreza.vmplayer.api.player.music;

import com.lanreza.vmplayer.api.player.PlayerListener;

class MusicPlayerListener implements PlayerListener {

    final MusicPlayer player;

    MusicPlayerListener(MusicPlayer musicplayer)
    {
        super();
        player = musicplayer;
    }

    @Override
    public void onPlay()
    {
        player.uiListener.show(player.engine.getCurrentMedia());
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_PLAY");
        // Starts the position loop, which ProgressHandler keeps going only while the state is
        // Play.
        player.progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onPrepareFinish()
    {
    }

    @Override
    public void onPause()
    {
        player.uiListener.show(player.engine.getCurrentMedia());
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_PAUSE");
    }

    @Override
    public void onResume()
    {
        player.uiListener.show(player.engine.getCurrentMedia());
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_RESUME");
        player.progressHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSeek(int position)
    {
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_SEEK");
    }

    @Override
    public void onStop()
    {
        player.uiListener.cancel();
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_STOP");
    }

    @Override
    public void onPrepareStart()
    {
    }

    @Override
    public void onComplete()
    {
        // Completion is broadcast before advancing, so receivers see it ahead of the jump action
        // that playNext sends.
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_COMPLETE");
        player.playNext();
    }

    @Override
    public void onError()
    {
        player.uiListener.cancel();
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR");
        player.stop();
        player.abort();
        player.release();
        player.removeCurrent();
    }

    @Override
    public void onReset()
    {
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_RESET");
    }

    @Override
    public void onRelease()
    {
        player.uiListener.cancel();
        // Releasing the player also stops the music service, which removes its foreground
        // notification in onDestroy.
        player.stopMusicService();
        player.sendAction("com.seldavo.action.RESPONSE_MUSIC_RELEASE");
    }
}
