/*
 * Abstract base for playback back ends. It holds the state, current media, listener and audio
 * focus handling, while subclasses supply play, seek, pause, resume, stop, reset and release.
 * Focus is requested for music with full gain. A permanent loss pauses any playing media and marks
 * it, and a later gain resumes only media paused that way. The start-play mode is kept in RunTime
 * and decides whether restorePlayHistory seeks to a saved position. Media that is untyped or of
 * Privacy type never takes part in the history lookup.
 */
package com.lanreza.vmplayer.api.player;

import android.content.Context;
import android.media.AudioManager;

import com.lanreza.vmplayer.api.data.cache.history.PlayHistoryStore;
import com.lanreza.vmplayer.api.data.cache.scan.MediaCacheSource;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MediaPlayHistory;
import com.lanreza.vmplayer.util.RunTime;

/**
 * 播放引擎
 */
public abstract class PlayerEngine implements AudioManager.OnAudioFocusChangeListener {

	// 播放上下文
	protected Context context;
	// 状态
	protected PlayerState state = PlayerState.Stop;
	// 当前播放的媒体
	protected MediaInfo currentMedia;
	protected int duration;
	
	protected MediaCacheSource mediaStore;
	protected PlayHistoryStore historyStore;
	protected int savedPosition;
	// 播放器事件监听器
	protected PlayerListener listener;
	// 是否因焦点丢失而暂停播放
	protected boolean pausedByFocusLoss = false;
	protected AudioManager audioManager;
	
	protected int startPlayMode;
	
	public PlayerEngine(Context context) {
		this.context = context;
		// The start-play mode is loaded here so the field holds a value before any playback
		// starts.
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		getStartPlayMode();
	}
	
	// 设置事件侦听器
	public void setListener(PlayerListener listener) {
		this.listener = listener;
	}
	
	// 申请播放焦点
	protected synchronized boolean requestAudioFocus() {
		// Returns false both when focus is refused and when the request throws; the exception is
		// only printed.
		boolean result = false;
		try {
			int request = audioManager.requestAudioFocus(
					this,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
		    if (request != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
		        result = false;
		    }else {
		    	result = true;
		    }
		}catch(Exception e) {
			e.printStackTrace();
		}
	    return result;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            // 若因失去焦点而暂停播放，则重新获得焦点后恢复播放
            if (!isPlaying() && pausedByFocusLoss) {
                resume();
                pausedByFocusLoss = false;
            }
            break;
        case AudioManager.AUDIOFOCUS_LOSS:
            // 彻底失去焦点，其他程序获取焦点，若正在播放媒体，则暂停播放
            if (isPlaying()) {
                pause();
                pausedByFocusLoss = true;
            }
            break;
        default:
            break;
        }
	}
	// 当前正在播放的媒体
	public MediaInfo getCurrentMedia() {
		return currentMedia;
	}
	
	// 当前播放状态
	public PlayerState getPlayerState() {
		return state;
	}
	
	public int getStartPlayMode() {
		 // The stored value is read again on every call and overwrites the field, so a value saved
		 // elsewhere takes effect at once.
		 this.startPlayMode=RunTime.GetInt("video_player_start_play_mode");
		 // -1 is treated as unset and becomes 1.
		 if(this.startPlayMode==-1) {
			 this.startPlayMode=1;
		 }
		return startPlayMode;
	}

	public void setStartPlayMode(int startPlayMode) {
		this.startPlayMode = startPlayMode;
		// Persisted so that a newly built engine reads the same mode in its constructor.
		RunTime.Set("video_player_start_play_mode",this.startPlayMode);
	}

	// 播放媒体
	public abstract boolean play(MediaInfo media);

	// 跳转到指定位置
	public abstract boolean seekTo(int position);

	// 获取当前播放位置
	public abstract int getPosition();

	// 获取播放时长
	public abstract int getDuration();
	
	public abstract boolean startPrepared();
	
	protected abstract boolean isPlaying();

	// 暂停播放
	public abstract boolean pause();

	// 开始或恢复播放
	public abstract boolean resume();

	// 终止播放
	public abstract boolean stop();
	
	public abstract boolean reset();
	
	// 释放播放器
	public abstract boolean release();

	public boolean hasHistory() {
		// Returns false for no media, no type, Privacy type, or a lookup that throws.
		if(currentMedia==null||currentMedia.getMediaType()==null||currentMedia.getMediaType()==MediaType.Privacy) {
			return false;
		}
		try {
			return historyStore.findHistory(currentMedia.getMediaPath())!=null;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	protected void restorePlayHistory() {
		if(currentMedia==null||currentMedia.getMediaType()==null||currentMedia.getMediaType()==MediaType.Privacy) {
			return;
		}
		// With mode 1, playback is left where it starts and no history is looked up.
		if(this.getStartPlayMode()==1) {
			return;
		}
		try {
			MediaPlayHistory mediaPlayHistory = (MediaPlayHistory) historyStore.findHistory(currentMedia.getMediaPath());
			if(mediaPlayHistory != null) {
				// A saved position of 0 or less causes no seek.
				if(mediaPlayHistory.getPlayTo() > 0)
					seekTo(mediaPlayHistory.getPlayTo());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
