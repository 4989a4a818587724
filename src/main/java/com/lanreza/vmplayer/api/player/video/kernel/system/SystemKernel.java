/*
 * Adapts Android's platform MediaPlayer to VideoKernel. Control and query calls go straight to the
 * one player created in initPlayer, and the kernel registers itself for all seven player events so
 * it can relay each one to the VideoKernel listener as this kernel.
 */
package com.lanreza.vmplayer.api.player.video.kernel.system;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.lanreza.vmplayer.api.player.video.kernel.VideoKernel;

import java.io.IOException;

public class SystemKernel extends VideoKernel implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
    public SystemKernel(Context context) {
        super(context);
    }

    private MediaPlayer player;

    @Override
    protected VideoKernelType resolveKernelType() {
        return VideoKernelType.System;
    }

    @Override
    protected void initPlayer() {
        // A new platform MediaPlayer starts Idle. setDataSource and then prepareAsync must
        // complete before start() is valid.
        player = new MediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }


    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void prepareAsync() {
        // Returns at once; readiness arrives later through onPrepared.
        player.prepareAsync();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public void seekTo(int current) {
        player.seekTo(current);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Without a listener the event is simply dropped.
        if (listener != null) listener.onBufferingUpdate(this, percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) listener.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Passes the listener's verdict back to the platform player. Per
        // MediaPlayer.OnErrorListener, false (also returned when no listener is set) makes the
        // player go on to call onCompletion after the error.
        if (listener != null) return listener.onError(this, what, extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (listener != null) listener.onInfo(this, what, extra);
        // The listener's onInfo result is discarded, and false is always returned.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (listener != null) listener.onPrepared(this);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (listener != null) listener.onSeekComplete(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (listener != null) listener.onVideoSizeChanged(this, width, height);
    }
}
