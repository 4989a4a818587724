/*
 * Callbacks that a kernel relays from its engine, each passing the kernel itself so one listener
 * can serve several kernels. Only some kernels hand onError's boolean back to their engine.
 */
package com.lanreza.vmplayer.api.player.video.kernel;

public interface VideoKernelListener {
    void onCompletion(VideoKernel kernel);
    void onBufferingUpdate(VideoKernel kernel, int percent);
    boolean onError(VideoKernel kernel, int what, int extra);
    void onPrepared(VideoKernel kernel);
    boolean onInfo(VideoKernel kernel, int what, int extra);
    void onSeekComplete(VideoKernel kernel);
    void onVideoSizeChanged(VideoKernel kernel,int width, int height);
}
