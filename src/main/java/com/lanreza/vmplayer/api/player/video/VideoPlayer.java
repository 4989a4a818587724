/*
 * Singleton video controller built on PlaybackController. The constructor wires the video
 * playing-list cache in as data source and playlist manager, plus a VideoNotification UI, a
 * VideoPlayerCallback and a VideoMediaPlayer engine. The engine reports its events to
 * PlayerEventListener, and the constructor then starts VideoPlayerService. Play requests update
 * the playing list or play info, record pendingIndex, hand the media to the engine and start the
 * service again. Engine events return as broadcasts through PlayerEventListener and
 * ProgressHandler, and createIntentFilter lists their actions. The class also sizes a SurfaceView
 * for the chosen scale mode and turns intents opened from outside into the current media.
 */
package com.lanreza.vmplayer.api.player.video;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListManager;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.PlayingList;
import com.lanreza.vmplayer.api.data.model.VideoInfo;
import com.lanreza.vmplayer.api.data.videoplaylist.VideoPlayingListCache;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlaybackController;
import com.lanreza.vmplayer.api.player.PlayerListener;
import com.lanreza.vmplayer.api.player.callback.video.VideoPlayerCallback;
import com.lanreza.vmplayer.api.player.notification.video.VideoNotification;
import com.lanreza.vmplayer.api.util.MediaUtil;
import com.lanreza.vmplayer.api.util.DeviceUtil;

import java.io.File;
import java.net.URI;

/**
 * 视频播放器类。
 */
public class VideoPlayer extends PlaybackController {
	
	/**
	 * getInstance returns this shared object. Later calls ignore their context argument.
	 */
	private static VideoPlayer instance = null;
	
	/** 缩放模式 */
	private VideoScaleMode scaleMode = VideoScaleMode.Adapt;
	
	/** 播放器状态监听 */
	private PlayerListener listener = new PlayerEventListener(this);
	
	/** 刷新进度的句柄 */
	Handler handler = new ProgressHandler(this);

	/**
	 * 播放之前检测视频类型
	 */
	@Override
	protected boolean canPlay(MediaInfo media) {
		// Only videos whose MediaType is External can play. Null media or a null type give false.
		return isExternalMedia((VideoInfo)media);
	}
	
	/**
	 * 构造器。
	 */
	private VideoPlayer(Context context) {
		super(context);
		
		// The cast that follows requires this cache's source to be a PlayingListManager.
		this.notifier = VideoPlayingListCache.getInstance(this.context);
		this.playlistManager = (PlayingListManager) notifier.getSource();
		this.notifier.getSubject().addListener(dataCallback);
		
		this.uiListener = new VideoNotification(this.context, this);		// UI界面监听
		this.callback = new VideoPlayerCallback(this.context);	// 回调处理
		// Every later cast of engine to VideoMediaPlayer relies on the engine created here.
		this.engine = new VideoMediaPlayer(this.context);
		// listener is a field initializer, which Java runs after super(context) and before this
		// body, so it is already set here.
		this.engine.setListener(listener);
	
		// The service starts as soon as the singleton is created, before any media is played.
		startPlayerService();
	}
	
	/**
	 * 获取视频播放器对象。
	 * 
	 * @param context	上下文
	 * 
	 * @return 视频播放器对象
	 */
	public static VideoPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new VideoPlayer(context);
		}
		
		return instance;
	}
	
	public VideoScaleMode getScaleMode() {
		return scaleMode;
	}

	/**
	 * 设置视频缩放模式。
	 * 
	 * @param mode	缩放模式
	 */
    public void setScaleMode(VideoScaleMode mode, SurfaceView surfaceView) {
    	scaleMode = mode;
    	// A null view only records the mode, because adjustSurfaceView returns early for null.
    	adjustSurfaceView(surfaceView);
    }

    /**
     * 获取当前视频的宽度。
     * 
     * @return 视频的宽度
     */
    public int getVideoWidth() {
    	return ((VideoMediaPlayer)engine).getVideoWidth();
    }

    /**
     * 获取当前视频的高度。
     * 
     * @return 视频的高度
     */
    public int getVideoHeight() {
    	return ((VideoMediaPlayer)engine).getVideoHeight();
    }
    
    /**
     * 设置surface holder。
     * 
     * @param holder	surface holder
     */
    public void setDisplay(SurfaceHolder holder) {
    	((VideoMediaPlayer)engine).setSurfaceHolder(holder);
    }
    
    /**
     * 是否分离surface。
     * 
     * @return true - 已分离；false - 未分离
     */
    public boolean isDetachSurface()
	{
		return ((VideoMediaPlayer)engine).isDetachSurface();
	}
    
    /**
     * 切换内核。
     * 
     * @param detachSurface	是否该独立surface
     */
    public void switchKernel(boolean detachSurface) {
    	// The index is captured before stopping so the same item can be replayed after the switch.
    	// A value of -1 means there is nothing to resume.
    	int cacheIndex = getPlayingIndex();
		if (isPlaying()) {
			stop();
		}
		((VideoMediaPlayer)engine).setDetachSurface(detachSurface);
		// Playback resumes only when switching to a detached surface. Switching back leaves the
		// player stopped.
		if (detachSurface && cacheIndex != -1) {
			playAt(cacheIndex);
		}
    }
    
    /**
     * 内核分离surface。
     */
    public void detachSurface()
	{
		((VideoMediaPlayer)engine).refreshKernel();
	}
    
    public void setStartMode(int progress)
	{
		engine.setStartPlayMode(progress);
	}
    
    /**
	 * 启动播放器服务service。
	 * 
	 * @return true - 成功；false - 失败
	 */
	public boolean startPlayerService() {
		try {
			Intent playerService = new Intent();
			// The service is addressed by action and package; stopPlayerService must use the same action
			// string.
			playerService.setAction("com.seldavo.VideoPlayerService");
			playerService.setPackage(context.getPackageName());
			// If the service is already running, startService only delivers another
			// onStartCommand, which runs its foreground check again.
			context.startService(playerService);
			
			return true;
		} catch (Exception e) {
			// Failures are printed and reported as false, not rethrown.
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 停止播放器服务service。
	 * 
	 * @return true - 成功；false - 失败
	 */
	public boolean stopPlayerService() {
		try {
			Intent playerService = new Intent();
			playerService.setAction("com.seldavo.VideoPlayerService");
			playerService.setPackage(context.getPackageName());
			context.stopService(playerService);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean playList(PlayingList playingList) {
		// A null list, a null or empty item list, a missing play info, or a busy player each
		// return false before any state changes.
		if (playingList == null) {
			return false;
		}
		if (playingList.getPlayList() == null) {
			return false;
		}
		if (playingList.getPlayList().size() <= 0) {
			return false;
		}
		if (playingList.getPlayInfo() == null) {
			return false;
		}
		
		if (isBusy()) {
			return false;
		}
		
		try {
			// The list is replaced and its listeners notified first, so pendingIndex is read from
			// the new list.
			playlistManager.setPlayingList(playingList);
			playlistManager.notifyChanged();
			pendingIndex = getPlayingIndex();
			
			// Playback starts from the list's play info, not necessarily from its first entry.
			engine.play(playingList.getPlayInfo());
			
			startPlayerService();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean playAt(int index) {
		if (getPlaylist() == null) {
			return false;
		}
		
		// Valid indices run from 0 to size-1. With 3 items, index 3 or -1 returns false.
		if (index < 0 || index >= getPlaylistSize()) {
			return false;
		}
		
		if (isBusy()) {
			return false;
		}
		
		try {
			VideoInfo video = (VideoInfo) getPlayInfoAt(index);
			if (video == null) {
				return false;
			}
			// The selection changes before pendingIndex is read, so pendingIndex reflects the item
			// being played.
			setPlayInfo(video);
			pendingIndex = getPlayingIndex();
			engine.play(video);
			
			startPlayerService();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean playNext() {
		// The action is broadcast whether or not the super call succeeded, and its result is
		// returned unchanged.
		boolean result = super.playNext();
		sendAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_JUMP");
		return result;
	}

	@Override
	public boolean playPrevious() {
		boolean result = super.playPrevious();
		sendAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREVIOUS");
		return result;
	}

	@Override
	public boolean skipToNext() {
		boolean result = super.skipToNext();
		sendAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_NEXT");
		return result;
	}

	@Override
	public IntentFilter createIntentFilter() {
		// Includes RESPONSE_VIDEO_PLAYING, the once-a-second progress broadcast sent by
		// ProgressHandler.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREPARE_START");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREPARE_FINISH");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAY");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PAUSE");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_RESUME");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_SEEK");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_FORWARD");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_BACKWARD");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_STOP");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_COMPLETE");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_ERROR");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_RESET");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_RELEASE");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_PREVIOUS");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_NEXT");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAY_JUMP");
		filter.addAction("com.seldavo.action.RESPONSE_VIDEO_PLAYING");
		return filter;
	}

	
	/**
	 * 是否是外部的视频。
	 * 
	 * @param video	视频信息实例
	 * 
	 * @return true - 是外部视频；false - 不是外部视频
	 */
	protected boolean isExternalMedia(VideoInfo video) {
		if (video == null) {
			return false;
		}
		if (video.getMediaType() == null) {
			return false;
		}
		if (video.getMediaType() == MediaType.External) {
			return true;
		}
		return false;
	}
	
	/**
	 * 利用外部传入的URI进行播放。
	 * 
	 * @param i	意图实例
	 */
	public void playFromIntent(Intent i)
	{
		if (i != null) {
			// A null intent or a null data URI leaves the player unchanged.
			String path = i.getDataString();
			
			if (path != null) {
				try {
					File file;
					if (path.startsWith("file://")) {
						file = new File(new URI(path));
					} else if (path.startsWith("content://")) {
						Uri filePath = Uri.parse(path);
						filePath = MediaUtil.resolveContentUri(context, filePath);
						if (filePath == null) {
							return;
						}
						file = new File(filePath.toString());
					} else {
						file = new File(path);
					}
					
					// The file is wrapped as External media, which canPlay accepts. It is only set
					// as the current media, not played.
					currentMedia = LocalVideoScanner.getInstance(context).createInfoFromFile(file, MediaType.External);
					setCurrentMedia(currentMedia);
				} catch (Exception e) {
					// Parse and scan failures are printed and swallowed.
					e.printStackTrace();
				}
			}
		}
	}
	
    /**
     * 根据缩放模式调整surface view。
     * 
     * @param surfaceView	surface view实例
     */
    public void adjustSurfaceView(SurfaceView surfaceView) {
    	if (surfaceView == null) {
    		return;
    	}
    	
		try {
			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();

			float pwidth = DeviceUtil.getScreenWidth(context);
			float pheight = DeviceUtil.getScreenHeight(context);

			float vheight = getVideoHeight();
			float vwidth = getVideoWidth();
			if (vheight <= 0 || vwidth <= 0) {
				vwidth = pheight;
				vheight = pwidth;
			}
			float r1 = vheight / vwidth;
			if (vheight > pwidth) {
				vwidth = pwidth / r1;
				vheight = pwidth;
			}
			switch (scaleMode) {
			case Adapt:
				lp.width = (int)pwidth;
				lp.height = (int)(pwidth / r1);
				break;
			case Origin:
				lp.width = (int)vheight;
				lp.height = (int)vwidth;
				break;
			}
			// The layout is applied once after the switch. Any exception, such as one from a view
			// with no layout params, is printed and leaves the view unchanged.
			surfaceView.setLayoutParams(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	/**
	 * 视频缩放模式枚举。
	 */
	public enum VideoScaleMode {
		/** 自适应屏幕宽高 */
		Adapt,
		/** 视频原始大小 */
		Origin,
	}
}
