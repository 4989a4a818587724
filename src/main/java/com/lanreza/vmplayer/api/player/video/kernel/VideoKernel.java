/*
 * Abstract base for a video engine wrapper. After BasePlayer's constructor runs, the kernelType
 * initializer calls resolveKernelType(), and then initPlayer() builds the engine. Both hooks run
 * before the subclass's own field initializers, so a subclass field set in initPlayer must have no
 * initializer or it would be overwritten.
 */
package com.lanreza.vmplayer.api.player.video.kernel;

import android.content.Context;
import android.view.SurfaceHolder;

import com.lanreza.vmplayer.api.player.BasePlayer;

public abstract class VideoKernel extends BasePlayer {

    public enum VideoKernelType {
        Apollo,
        System,
        Vitamio
    }


    public VideoKernel(Context context) {
        super(context);
        initPlayer();

    }

    private VideoKernelType kernelType = resolveKernelType();

    public VideoKernelType getKernelType() {
        return kernelType;
    }

    /**
     * Null until setListener is called, so subclasses check it before every callback.
     */
    protected VideoKernelListener listener;

    public abstract void setDisplay(SurfaceHolder holder);

    public void setListener(VideoKernelListener listener){
        this.listener = listener;
    }

    protected abstract VideoKernelType resolveKernelType();

    protected abstract void initPlayer();

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();
}
