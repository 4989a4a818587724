/*
 * Stand-in for the Apollo video library's MediaPlayer, which no registry serves: only the members
 * the app calls. It is android.media.MediaPlayer with Apollo's listener types.
 */
package com.UCMobile.Apollo;

import android.content.Context;

public class MediaPlayer extends android.media.MediaPlayer {

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public MediaPlayer(Context context) {
        super();
    }

    @Override
    public void setDataSource(String path) {
        try {
            super.setDataSource(path);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        super.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        super.setOnPreparedListener(mp -> l.onPrepared(this));
    }

    public void setOnInfoListener(OnInfoListener l) {
        super.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        super.setOnCompletionListener(mp -> l.onCompletion(this));
    }

    public void setOnErrorListener(OnErrorListener l) {
        super.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        super.setOnSeekCompleteListener(mp -> l.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        super.setOnVideoSizeChangedListener((mp, width, height) -> l.onVideoSizeChanged(this, width, height));
    }
}
