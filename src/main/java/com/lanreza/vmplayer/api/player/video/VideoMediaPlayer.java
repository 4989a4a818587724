/*
 * Plays VideoInfo items through a VideoKernel picked at runtime, and turns kernel callbacks into
 * player state, history records, analytics events and listener calls. play resets the player,
 * hands the path and surface to the kernel and asks it to prepare asynchronously. The kernel's
 * onPrepared marks the media played, and startPrepared, called separately, starts the kernel and
 * restores and saves history. pause, seekTo and stop store the resume point in historyStore,
 * completion stops, resets and releases, and errors mark the media failed. Shared fields such as
 * state, currentMedia, savedPosition and duration are changed by many methods that hold this
 * object's lock.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.Context;
import android.view.SurfaceHolder;

import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.model.VideoPlayHistory;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.video.VideoHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.videocache.ExternalMediaSource;
import com.lanreza.vmplayer.api.data.videocache.VideoScanCache;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlayerEngine;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.api.player.video.kernel.VideoKernel;
import com.lanreza.vmplayer.api.player.video.kernel.VideoKernel.VideoKernelType;
import com.lanreza.vmplayer.api.player.video.kernel.VideoKernelListener;
import com.lanreza.vmplayer.api.player.video.kernel.apollo.ApolloKernel;
import com.lanreza.vmplayer.api.player.video.kernel.system.SystemKernel;
import com.lanreza.vmplayer.api.player.video.kernel.vitamio.VitamioKernel;
import com.lanreza.vmplayer.api.player.video.kernel.vitamio.VitamioManager;
import com.lanreza.vmplayer.api.util.DeviceUtil;
import com.lanreza.vmplayer.util.Analytics;

/**
 * 视频播放器, 按运行环境选择播放内核
 */
public class VideoMediaPlayer extends PlayerEngine implements VideoKernelListener {

    /**
     * Whichever kernel createKernel last built; every call goes to it. It is replaced, and the
     * old one released, by refreshKernel, and by play when the state is Stop.
     */
    private VideoKernel kernel;
    /** 视频播放用SurfaceHolder */
    private SurfaceHolder surfaceHolder;
    /**
     * <p>
     * 详细描述:是否分离surface
     * </p>
     */
    private boolean detachSurface;

    /**
     * Set by onError when the failing kernel is Apollo. The next onCompletion clears it and skips
     * listener.onComplete once.
     */
    private boolean apolloRetry;

    @Override
    public boolean play(MediaInfo info) {
        // A MediaInfo that is not a VideoInfo throws ClassCastException here, outside the try in
        // play.
        return play((VideoInfo)info);
    }

    public VideoMediaPlayer(Context context) {
        super(context);

        // The kernel exists before either store is fetched.
        createKernel();

        // historyStore and mediaStore
        this.historyStore =(VideoHistoryDao) VideoHistoryDaoProvider.getInstance(this.context)
                .getSource();
        this.mediaStore =(VideoScanCache) ExternalMediaSource.getInstance(this.context)
                .getSource();
    }

    /**
     * 获取媒体的真实宽度
     * @return int
     */
    public int getVideoWidth(){
    	return kernel.getVideoHeight();
    }

    /**
     * 获取媒体的真实高度
     * @return int
     */
    public int getVideoHeight(){
    	return kernel.getVideoWidth();
    }

    public VideoKernelType getKernelType() {
        // Reports the current kernel, which changes whenever createKernel runs.
        return kernel.getKernelType();
    }

    /**
     * 设置视频播放用SurfaceHolder
     *
     * @param surfaceHolder
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // Read only inside play, so a new holder reaches the kernel on the next play call.
        this.surfaceHolder = surfaceHolder;
    }
    
    public boolean isDetachSurface() {
        return detachSurface;
    }

    public void setDetachSurface(boolean detachSurface) {
        // When true, the next play passes null to setDisplay instead of surfaceHolder.
        this.detachSurface = detachSurface;
    }

	/**
     * 创建视频播放内核
     *
     */
    private synchronized void createKernel() {
        // Checked in order: Apollo when DeviceUtil allows it, then Vitamio only once its manager
        // is initialized, otherwise the system kernel. The kernel it replaces is released first.
        // The listener is set on every new kernel so its callbacks reach this player.
        if (kernel != null) {
            kernel.release();
        }
        if (DeviceUtil.isApolloBelowApi23()) {// Apollo库
        	kernel = new ApolloKernel(context);
		}else if (VitamioManager.getInstance().isInitialized()) {// Vitamio库
            this.kernel = new VitamioKernel(context);
        }else {// 系统原生库
            this.kernel = new SystemKernel(context);
        }
        this.kernel.setListener(this);
    }
    
    /**
     * 切换kernel
     */
    public synchronized void refreshKernel(){
    	// While playing, pause saves history, stop clears the media, and release releases the old
    	// kernel before it is swapped. When not playing, createKernel runs directly.
    	try {
    		// The teardown sits in a try so that createKernel still runs when pause, stop or
    		// release throws.
    		if (kernel.isPlaying()) {// 若播放中 先暂停、停止并释放
    			pause();
    			stop();
    			release();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// When the kernel is not playing, state and currentMedia keep their values while the old
    	// kernel is released and a new one with no data source takes its place.
    	createKernel();
    }

    // ---- 方法重载 ----

    /**
     * 得到当前播放位置
     */
    @Override
    public int getPosition() {
    	// Returns -1 only when the kernel throws. The cached value is refreshed only while the
    	// kernel plays: if it reports 12000 while playing, a call after pause returns 12000
    	// without asking the kernel.
    	int retPosition = -1;
    	try {
    		if (this.kernel.isPlaying()) {
    			this.savedPosition = this.kernel.getCurrentPosition();
    		}
    		retPosition = this.savedPosition;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return retPosition;
    }

    /**
     * 得到媒体总长度
     */
    @Override
    public int getDuration() {
    	// Same caching as getPosition. reset sets the cached duration to 0, so before playback
    	// starts this returns 0.
    	int duration = -1;
    	try {
    		if (this.kernel.isPlaying()) {
    			this.duration = this.kernel.getDuration();
    		}
    		duration = this.duration;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return duration;
    }

    /**
     * Returns true once prepareAsync has been requested; playback begins only when startPrepared
     * runs. Returns false for a null info or an empty or null path, and when any step throws,
     * after onError has run.
     */
    public synchronized boolean play(VideoInfo info) {
    	boolean bRet = false;
        // 验证媒体文件是否存在
        if (info == null || info.getData() == null || info.getData().equals("")) {
            return bRet;
        }

        try {
        	// Re-enters the lock the synchronized method already holds.
        	synchronized (this) {
                // 暂停操作
                if (state == PlayerState.Play) {
                    // Pausing first saves the outgoing item's history before reset clears
                    // currentMedia.
                    pause();
                }
                // reset and release both leave the state at Stop, so a play after them always
                // gets a fresh kernel.
                if (state == PlayerState.Stop) {
            		createKernel();
    			}

                // *刷新数据库记录
                if (mediaStore != null && info.isNewMedia()) {
                    // The new flag is cleared by media path, before the media is played.
                    mediaStore.clearNewFlag(info.getMediaPath());
                }

                // 数据统计
                reportPlayStart(info);

                // 重置播放器
                reset();

                // 请求音频焦点
        		requestAudioFocus();

                // Must come after reset(), which sets currentMedia to null.
                currentMedia = info;

                // 准备开始回调
                if (listener != null) {
                    listener.onPrepareStart();
                }

                // 播放内容初始化
                kernel.setDataSource(((VideoInfo) currentMedia).getData());
                // 设置视频播放用SurfaceHolder
                if (detachSurface) {
                    kernel.setDisplay(null);
                }else {
                    kernel.setDisplay(surfaceHolder);
                }

                // 异步准备播放
    			kernel.prepareAsync();
                bRet = true;
            }
		} catch (Exception e) {
			e.printStackTrace();

            // 数据统计
            reportException("play", e);

			// onError marks the media failed, sets state to Stop and notifies the listener; its
			// return value is ignored and play returns false.
			onError(kernel, -1, -1);
		}
        
        return bRet;
    }
    
    @Override
    public boolean startPrepared() {
    	boolean bRet = false;
        // A call while the kernel is already playing does nothing and returns false.
        if (!isPlaying()) {
            try {
            	synchronized (this) {
                    // 请求音频焦点
            		requestAudioFocus();

                    // 重刷播放历史恢复
                    restorePlayHistory();

                    kernel.start();
                    // 设置播放状态
                    state = PlayerState.Play;

                    // 更新播放历史
                    savePlayHistory();

                    // 回调监听
                    if (listener != null) {
                        listener.onPlay();
                    }
                    bRet = true;
				}
            } catch (Exception e) {
    			e.printStackTrace();

                // 数据统计
                reportException("start", e);
            }
        }
        return bRet;
    }

    @Override
    protected boolean isPlaying() {
    	boolean bRet = false;
    	try {
    		bRet = this.kernel.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return bRet;
    }

    @Override
    public synchronized boolean pause() {
    	boolean bRet = false;
    	// Does nothing and returns false when the kernel is not playing.
    	if (isPlaying()) {
			try {
				// 保存播放记录
				savePlayHistory();

				kernel.pause();
				// 设置播放状态
				state = PlayerState.Pause;

				// 回调监听
				if (listener != null) {
					listener.onPause();
				}
				bRet = true;
			} catch (Exception e) {
	            e.printStackTrace();

                // 数据统计
                reportException("pause", e);
	        }
		}

        return bRet;
    }

    @Override
    public synchronized boolean resume() {
    	boolean bRet = false;
        // State is not checked, so this also calls kernel.start after stop or reset; an exception
        // from the kernel gives false.
        if (!isPlaying()) {
            try {
				// 请求音频焦点
				requestAudioFocus();

                kernel.start();
                // 设置播放状态
                state = PlayerState.Play;

                // 回调监听
                if (listener != null) {
                    listener.onResume();
                }
                bRet = true;
			} catch (Exception e) {
				e.printStackTrace();

                // 数据统计
                reportException("resume", e);
			}
        }

        return bRet;
    }

    @Override
    public synchronized boolean seekTo(int position) {
    	boolean bRet = false;
        try {
        	// savedPosition takes the target, so while paused getPosition returns it: after
        	// seekTo(30000) it returns 30000.
        	kernel.seekTo(position);
        	
            // 临时记录播放位置
            savedPosition = position;
        	
            // 更新播放历史
            savePlayHistory();

            // 回调监听
            if (listener != null) {
                listener.onSeek(position);
            }
            bRet = true;
		} catch (Exception e) {
			e.printStackTrace();

            // 数据统计
            reportException("seek", e);
		}
        return bRet;
    }

    @Override
    public synchronized boolean stop() {
    	boolean bRet = false;
    	try {
    		// 保存播放记录
			savePlayHistory();

			kernel.stop();
			
			currentMedia = null;

			// 设置播放状态
			state = PlayerState.Stop;

			// 回调监听
			if (listener != null) {
				listener.onStop();
			}
			bRet =  true;
		} catch (Exception e) {
			e.printStackTrace();

            // 数据统计
            reportException("stop", e);
		}

    	return bRet;
    }

    @Override
    public synchronized boolean reset() {
    	boolean bRet = false;
        try {
        	// Unlike stop, reset saves no history.
        	kernel.reset();

            currentMedia = null;

            // 设置播放状态
            state = PlayerState.Stop;

            // 临时停止位置
            savedPosition = 0;
            // 临时的媒体长度
            duration = 0;

            // 回调监听
            if (listener != null) {
                listener.onReset();
            }
            bRet = true;
		} catch (Exception e) {
			e.printStackTrace();

            // 数据统计
            reportException("reset", e);
		}

        return bRet;
    }
    
    @Override
    public synchronized boolean release() {
    	boolean bRet = false;
        try {
        	// stop runs first, so history is saved and onStop fires before onRelease; state ends
        	// at Stop, which makes the next play build a new kernel.
        	stop();
        	kernel.release();

            currentMedia = null;

            // 设置播放状态
            state = PlayerState.Stop;

            // 回调监听
            if (listener != null) {
                listener.onRelease();
            }
            bRet = true;
		} catch (Exception e) {
			e.printStackTrace();

            // 数据统计
            reportException("release", e);
		}

        return bRet;
    }

	@Override
	public void onPrepared(VideoKernel mediaPlayer) {
		try {
			synchronized (this) {
				// 数据统计
				reportPlaySuccess();
				
				// 刷新视频信息
                historyStore.setPlayed(((VideoInfo) currentMedia).getData(), true);
				historyStore.setFailed(((VideoInfo) currentMedia).getData(), false);

				// 通知准备完毕
				if (listener != null) {
					listener.onPrepareFinish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

            // 数据统计
            reportException("onPrepared", e);
		}
	}

	@Override
	public void onBufferingUpdate(VideoKernel mediaPlayer, int percent) {
	}

	@Override
	public void onSeekComplete(VideoKernel mp) {
	}

	@Override
	public void onCompletion(VideoKernel mp) {
		// These calls clear currentMedia and leave state at Stop; release runs stop a second time.
		stop();
		reset();
		release();
		
		// After an error on the ApolloKernel, the next completion is not passed to the listener,
		// and the flag is cleared so later completions are.
		if (apolloRetry) {
			apolloRetry = false;
		}else {
			// 回调监听
			if (listener != null) {
				listener.onComplete();
			}
		}
	}

	@Override
	public boolean onError(VideoKernel mp, int what, int extra) {
		// 标记媒体失效
        historyStore.setFailed(((VideoInfo) currentMedia).getData(), true);
		
		//apollo失败 尝试系统自带
		if (mp.getKernelType() == VideoKernelType.Apollo) {
			apolloRetry = true;
		}
		
		// Reported while currentMedia is still set, because reportPlayFail returns early without
		// it.
		reportPlayFail(what, extra);
		
        // 设置播放状态
        state = PlayerState.Stop;
        
        // 回调监听
        if (listener != null) {
            listener.onError();
        }
        return true;
	}

	@Override
	public boolean onInfo(VideoKernel mp, int what, int extra) {
		// Every info event is answered with true and otherwise ignored.
		return true;
	}

	@Override
	public void onVideoSizeChanged(VideoKernel mp, int width, int height) {
	}
	
	// ======================= 数据统计 =======================

    /**
     * 数据统计-开始播放
     */
    protected void reportPlayStart(VideoInfo info) {
        // The four cases differ only in event name; any other media type logs nothing.
        if (info == null || info.getMediaType() == null) {
            return;
        }
        try {
            switch (info.getMediaType()) {
                case Local:
                    Analytics.getInstance().logEvent(
                            "local_video_play",
                            "name", info.getFileName(),
                            "path", info.getData(),
                            "duration", info.getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                case Online:
                    Analytics.getInstance().logEvent(
                            "online_video_play",
                            "name", info.getFileName(),
                            "path", info.getData(),
                            "duration", info.getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                case External:
                    Analytics.getInstance().logEvent(
                            "external_video_play",
                            "name", info.getFileName(),
                            "path", info.getData(),
                            "duration", info.getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                case Privacy:
                    Analytics.getInstance().logEvent(
                            "privacy_video_play",
                            "name", info.getFileName(),
                            "path", info.getData(),
                            "duration", info.getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 数据统计-加载成功
     */
    protected void reportPlaySuccess() {
        // Reads currentMedia rather than taking an argument, so it must run while the item is
        // still set.
        if (currentMedia == null || currentMedia.getMediaType() == null) {
            return;
        }
        try {
            switch (currentMedia.getMediaType()) {
                case Local:
                    Analytics.getInstance().logEvent(
                            "local_video_play_success",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                case Online:
                	Analytics.getInstance().logEvent(
                            "online_video_play_success",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                case External:
                	Analytics.getInstance().logEvent(
                            "external_video_play_success",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                case Privacy:
                	Analytics.getInstance().logEvent(
                            "privacy_video_play_success",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 数据统计-加载失败
     */
    protected void reportPlayFail(int what, int extra) {
        if (currentMedia == null || currentMedia.getMediaType() == null) {
            return;
        }
        try {
        	// From the catch in play this yields "what:-1,extra:-1".
        	String msg = "what:" + what + ",extra:" + extra;
            switch (currentMedia.getMediaType()) {
                case Local:
                	Analytics.getInstance().logEvent(
                            "local_video_play_fail",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString(),
                            "msg", msg);
                    break;
                case Online:
                	Analytics.getInstance().logEvent(
                            "online_video_play_fail",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString(),
                            "msg", msg);
                    break;
                case External:
                	Analytics.getInstance().logEvent(
                            "external_video_play_fail",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString(),
                            "msg", msg);
                    break;
                case Privacy:
                	Analytics.getInstance().logEvent(
                            "privacy_video_play_fail",
                            "name", ((VideoInfo) currentMedia).getFileName(),
                            "path", ((VideoInfo) currentMedia).getData(),
                            "duration", getDuration(),
                            "kernelType", this.getKernelType().toString(),
                            "msg", msg);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 视频播放异常
     */
    protected void reportException(String method, Exception e) {
        // Failures inside the analytics call are printed and not passed on to the caller.
        if (method == null || e == null) {
            return;
        }
        
        try {
            Analytics.getInstance()
                    .logEvent("video_play_exception",
                            "method", method,
                            "msg", e.getMessage(),
                            "kernelType", this.getKernelType().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ======================= 业务方法 =======================

    /**
     * 播放记录保存
     */
    protected void savePlayHistory() {
        // Privacy media is never written to history, and neither is media without a type. Before
        // playback has a duration (a stop while preparing), the history is left as it was.
        if (currentMedia == null || getDuration() <= 0 || currentMedia.getMediaType() == null || currentMedia.getMediaType() == MediaType.Privacy) {
            return;
        }
        
        try {
            VideoPlayHistory entity = new VideoPlayHistory();
            entity.setMediaInfo(currentMedia);
            entity.setPlayTime(System.currentTimeMillis());

            // 更新播放恢复点
            if (getPosition() >= getDuration() - 1000) {
                entity.setPlayTo(0);
                entity.setIsPlayFinish(true);
            }else {
                entity.setPlayTo(getPosition());
                entity.setIsPlayFinish(false);
            }
            
            // The entity carries the media, the wall-clock play time, the resume point and the
            // finished flag.
            historyStore.addHistory(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
