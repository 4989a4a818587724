/*
 * Stand-in for the Vitamio library's MediaPlayer, which no registry serves: only the members the
 * app calls. It plays through android.media.MediaPlayer; the decoder tuning calls have nothing to
 * tune there.
 */
package io.vov.vitamio;

import android.content.Context;
import android.view.SurfaceHolder;

public class MediaPlayer {

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnHWRenderFailedListener {
        void onFailed();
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

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();

    /**
     * Both arguments are ignored in this stub and the wrapped android.media.MediaPlayer is used
     * regardless, unlike Vitamio, where preferHWDecoder chooses whether to try hardware decoding.
     */
    public MediaPlayer(Context context, boolean preferHWDecoder) {
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void release() {
        player.release();
    }

    public void reset() {
        player.reset();
    }

    public void start() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /**
     * This setter and the four below have empty bodies here, so buffer size, quality,
     * deinterlacing and timed text have no effect, unlike Vitamio, which passes these settings to
     * its native player.
     */
    public void setBufferSize(long bufSize) {
    }

    public void setVideoQuality(int quality) {
    }

    public void setDeinterlace(boolean deinterlace) {
    }

    public void setTimedTextEncoding(String encoding) {
    }

    public void setTimedTextShown(boolean shown) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        player.setOnPreparedListener(mp -> l.onPrepared(this));
    }

    public void setOnInfoListener(OnInfoListener l) {
        player.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        player.setOnCompletionListener(mp -> l.onCompletion(this));
    }

    public void setOnErrorListener(OnErrorListener l) {
        player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        player.setOnSeekCompleteListener(mp -> l.onSeekComplete(this));
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        player.setOnVideoSizeChangedListener((mp, width, height) -> l.onVideoSizeChanged(this, width, height));
    }
}
