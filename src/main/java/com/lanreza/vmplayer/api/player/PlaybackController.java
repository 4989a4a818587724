/*
 * Abstract base that ties a PlayerEngine to the playing list held by a PlayingListManager. State,
 * position and duration queries go to the engine. List reads and edits go through the manager's
 * PlayingList, and every edit is saved and then announced through the notifier's subject.
 * Navigation finds the current index by locating the list's play info, picks a target by player
 * mode, and hands it to the subclass's playAt. The engine, manager, notifier and UI listener are
 * not assigned here and are used without checks, so they must be set before these methods run.
 */
package com.lanreza.vmplayer.api.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanreza.vmplayer.api.data.listener.DataChangeListener;
import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListCache;
import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListManager;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.PlayingList;
import com.lanreza.vmplayer.api.player.callback.PlayerCallback;
import com.lanreza.vmplayer.api.player.notification.BasePlayerNotification;
import com.lanreza.vmplayer.api.util.CallStateUtil;

import java.util.List;
import java.util.Random;

/**
 * 播放控制器
 */
public abstract class PlaybackController {

    public Context context;
	// 播放引擎
	public PlayerEngine engine;
	// 播放列表管理器
	protected PlayingListManager playlistManager;
	// 播放回调
	protected PlayerCallback callback;
	// 播放通知器
	protected PlayingListCache notifier;
	// 播放UI监听器
	public BasePlayerNotification uiListener;
	// 当前正在播放的媒体信息
	protected MediaInfo currentMedia;
    /**
     * Index that onPlayingListChanged restarts playback at; -1 means none, and stop, abort and
     * release set it to -1.
     */
    protected int pendingIndex;
	
	protected DataChangeListener dataCallback = new PlayingListDataListener(this);
	
	public PlaybackController(Context context) {
		this.context = context;
	}
	
	public BasePlayerNotification getUiListener() {
		return uiListener;
	}

	// 播放列表
	public List getPlaylist() {
		return this.playlistManager.getMediaList();
	}
	
	// 播放列表总数
	public int getPlaylistSize() {
		// A null list counts as empty, so callers can compare against 0 without a null check.
		return getPlaylist()==null?0:getPlaylist().size();
	}
	
	// 清空播放列表
	public void clearPlaylist() {
		// With no list, nothing happens. Otherwise playback is paused and the UI listener
		// cancelled before the list is reset, then the list is saved and observers are told.
		PlayingList list = playlistManager.getPlayingList();
		if(list != null) {
			pause();
			refreshUi();
			list.reset();
			playlistManager.save();
			notifier.getSubject().notifyChanged();
		}
	}
	
	// 播放模式
	public PlayerMode getPlayerMode() {
		PlayingList list = playlistManager.getPlayingList();
		return list==null?null:list.getPlayerMode();
	};
	
	// 属性设置器
	public void setPlayerMode(PlayerMode playerMode) {
		PlayingList list = playlistManager.getPlayingList();
		if(list != null) {
			list.setPlayerMode(playerMode);
			playlistManager.save();
			notifier.getSubject().notifyChanged();
		}
	}
	
	// 获取当前播放媒体信息
	public MediaInfo getPlayInfo() {
		PlayingList list = playlistManager.getPlayingList();
		return list==null?null:list.getPlayInfo();
	}
	
	protected void setPlayInfo(MediaInfo playInfo) {
		PlayingList list = playlistManager.getPlayingList();
		if(list != null) {
			list.setPlayInfo(playInfo);
			playlistManager.save();
			notifier.getSubject().notifyChanged();
		}
	}
	
	// 获取指定索引的媒体信息
	public MediaInfo getPlayInfoAt(int index) {
		PlayingList list = playlistManager.getPlayingList();
		return list==null?null:list.getPlayInfo(index);
	}
	
	// 从播放列表中删除指定索引的媒体信息
	public boolean removePlayInfo(int index) {
		PlayingList list = playlistManager.getPlayingList();
		boolean result = false;
		if(list == null) {
			result = false;
		}else {
			// With one item or none, this removal empties the list, so playback only pauses and
			// does not move on.
			if(getPlaylistSize() <= 1) {
				pause();
			}else {
				// If the item being removed is playing, playback moves on first, while the indexes
				// still match the list before removal; as a skip, so SingleLoop moves on too.
				if(getPlayingIndex() == index) {
					if(isPlaying()) {
						skipToNext();
					}
				}
			}
			result = list.removePlayInfo(index);
			// The UI listener is cancelled only once the list is empty; otherwise it stays.
			if(getPlaylistSize() <= 0) {
				refreshUi();
			}
			playlistManager.save();
			notifier.getSubject().notifyChanged();
		}
		return result;
	}
	
	public boolean removeCurrent() {
		boolean result = false;
		PlayingList list = playlistManager.getPlayingList();
		if(list != null) {
			// The index is read before removal. With three items and index 2 removed, two remain
			// and 2 < 2 fails, so item 0 plays. With index 0 removed, playAt(0) plays what was
			// item 1.
			int playingIndex = getPlayingIndex();
			if(playingIndex != -1) {
				result = list.removePlayInfo(playingIndex);
				if(getPlaylistSize() > 0) {
					if(playingIndex < getPlaylistSize()) {
						playAt(playingIndex);
					}else {
						playAt(0);
					}
				}else {
					refreshUi();
				}
				playlistManager.save();
				notifier.getSubject().notifyChanged();
			}
		}
		return result;
	}
	
	protected void setPlayMsec(int msec) {
		PlayingList list = playlistManager.getPlayingList();
		if(list != null) {
			// 保存播放位置
			list.setPlayMsec(msec);
		}
	}

	/**
	 * Stores the engine's current position into the list, or 0 when the list is empty, so it can
	 * be saved along with the list.
	 */
	protected void resetPosition() {
		if(getPlaylistSize() <= 0) {
			setPlayMsec(0);
		}else
			setPlayMsec(getPosition());
	}
	
	// 获取当前播放器状态
	public PlayerState getPlayerState() {
		return engine.getPlayerState();
	}

	public boolean isPlaying() {
		return getPlayerState() == PlayerState.Play;
	}
	
	public boolean isPaused() {
		return getPlayerState() == PlayerState.Pause;
	}
	
	public boolean isStopped() {
		return getPlayerState() == PlayerState.Stop;
	}
	
	// 获取当前播放位置，毫秒
	public int getPosition() {
	    return engine.getPosition();
	}
	
	// 获取播放时长，毫秒
	public int getDuration() {
		return engine.getDuration();
	}
	
	public MediaInfo getCurrentMedia() {
		return currentMedia;
	}
	
	public void setCurrentMedia(MediaInfo currentMedia) {
		this.currentMedia = currentMedia;
	}
	
    /**
     * 开始播放已准备好的视频
     */
    public boolean startPrepared() {
    	return engine.startPrepared();
    }
	
	// 万能的播放方法
	public abstract boolean playAt(int position);
	
	/**
	 * 暂停播放
	 */
	public boolean pause() {
		return engine.pause();
	}

	/**
	 * 开始或恢复播放
	 */
	public boolean resume() {
		// While isBusy reports a call, resume returns false without touching the engine.
		if(isBusy()) {
			return false;
		}
		return engine.resume();
	}
	
	/**
	 * 跳转到指定位置
	 */
	public boolean seekTo(int position) {
		return engine.seekTo(position);
	}
	
	/**
	 * 停止播放
	 */
	public boolean stop() {
        // Clearing the pending index stops onPlayingListChanged from restarting playback.
        pendingIndex = -1;
		return engine.stop();
	}
	
	/**
	 * Like stop, but resets the engine instead of only stopping it.
	 */
	public boolean abort() {
        pendingIndex = -1;
		return engine.reset();
	}

	/**
	 * 释放播放器
	 */
	public boolean release() {
		// The position is stored first because it is read from the engine, which release then
		// frees.
		resetPosition();
        pendingIndex = -1;
		return engine.release();
	}
	
	/**
	 * 播放下一个
	 */
	public boolean playNext() {
		boolean result = false;
		if(isBusy()) {
			return result;
		}
		int currentIndex = getPlayingIndex();
		if(currentIndex != -1 ) {
			int nextIndex = getIndexForMode(currentIndex, 1);
			if(nextIndex >= 0 && nextIndex < getPlaylistSize()) {
				result = playAt(nextIndex);
			}
		}
		return result;
	}
	
	/**
	 * 播放上一个
	 */
	public boolean playPrevious() {
		boolean result = false;
		if(isBusy()) {
			return result;
		}
		int currentIndex = getPlayingIndex();
		if(currentIndex != -1 ) {
			int nextIndex = getIndexForMode(currentIndex, 2);
			if(nextIndex >= 0 && nextIndex < getPlaylistSize()) {
				result = playAt(nextIndex);
			}
		}
		return result;
	}
	
	public boolean skipToNext() {
		boolean result = false;
		if(isBusy()) {
			return result;
		}
		int currentIndex = getPlayingIndex();
		if(currentIndex != -1 ) {
			int nextIndex = getIndexForMode(currentIndex, 3);
			if(nextIndex >= 0 && nextIndex < getPlaylistSize()) {
				result = playAt(nextIndex);
			}
		}
		return result;
	}

	/**
	 * 获取要播放的下一个索引
	 * @param mode 1 playNext, 2 playPrevious, 3 skipToNext
	 */
	private int getIndexForMode(int index, int mode) {
		// A null mode gives -1, which the callers' range checks reject, so nothing plays.
		if(getPlayerMode() == null) {
			return -1;
		}else {
			switch (getPlayerMode()) {
			case ListSequence:
				return getNextIndex(index, mode);
			case Random:
				// Picks from 0 to size-1 at random and may return the current index. Callers get
				// here only when getPlayingIndex found an item, so the size is at least 1.
				return new Random().nextInt(getPlaylistSize());
			case SingleLoop:
				// In SingleLoop, playNext (mode 1) repeats the same item, while previous and skip
				// move as in list order.
				if (mode == 2 || mode == 3) 
		        {
					return getNextIndex(index, mode);
		        }else
		        	return index;
			default:
				return index;
			}
		}
	}
	
	/**
	 * 获取下一个索引
	 * @param playingIndex
	 * @param mode 1 playNext, 2 playPrevious, 3 skipToNext
	 */
	private int getNextIndex(int playingIndex, int mode) {
		// The list wraps around. With five items, previous from 0 gives 4, next from 4 gives 0,
		// and next from 2 gives 3.
		if (mode == 2) 
        {
			if (playingIndex - 1 < 0)
				return getPlaylistSize() - 1;
			return playingIndex - 1;
        }
        // 播放下一个或循环播放，都是用此段代码
        if (playingIndex + 1 > getPlaylistSize() - 1)
			return 0;
		else
			return playingIndex + 1;
	}
	
	/**
	 * Cycles ListSequence to SingleLoop to Random and back. Each step is saved and announced by
	 * setPlayerMode, and a null mode is left alone.
	 */
	public void cyclePlayerMode() {
		if(getPlayerMode() == null) {
			return;
		}
		switch (getPlayerMode()) {
		case ListSequence:
			setPlayerMode(PlayerMode.SingleLoop);
			break;
		case SingleLoop:
			setPlayerMode(PlayerMode.Random);
			break;
		case Random:
			setPlayerMode(PlayerMode.ListSequence);
			break;
		default:
			break;
		}
	}
	
	public int getPlayingIndex() {
		// Gives -1 for a null list, null play info, an empty list, or play info that indexOf does
		// not find in the list.
		return getPlaylist()==null||getPlayInfo()==null||getPlaylist().size()<=0?-1:getPlaylist().indexOf(getPlayInfo());
	}
	
    protected abstract boolean canPlay(MediaInfo info);
    
	/**
	 * Acts only while playing. It restarts when the engine's media fails the subclass's canPlay,
	 * the manager reports an error it does not count as known, and a pending index is set.
	 */
	void onPlayingListChanged() {
		if(!isPlaying()) {
			return;
		}
		MediaInfo media = engine.getCurrentMedia();
		if(media != null) {
		    if(!canPlay(media)) {
		        String error = this.playlistManager.getError(media);
		        if(error != null && !this.playlistManager.isKnownError(error)) {
	                // Copied to a local because stop and abort below set the field to -1.
	                int pendingIndex = this.pendingIndex;
	                if (pendingIndex != -1) 
	                {
	                    stop();
	                    abort();
	                    if (getPlaylistSize() > 0) {
                            // A pending index past the new end falls back to the first item, and
                            // an empty list just cancels the UI listener.
                            if (pendingIndex < getPlaylistSize()) {
                                playAt(pendingIndex);
                            } else {
                                playAt(0);
                            }
                        } else {
                            refreshUi();
                        }
	                }
		        }
		    }
		}
	}
	
    public void refreshUi() {
        uiListener.cancel();
    }

    public abstract IntentFilter createIntentFilter();
    
	/**
	 * Busy is decided by CallStateUtil.isInCall. While it holds, resume and the three navigation
	 * methods return false without acting.
	 */
	protected boolean isBusy() {
		return CallStateUtil.isInCall(context);
	}
	
	/**
	 * The intent carries only the action, which receivers such as MediaButtonReceiver and
	 * SleepTimerReceiver match by string.
	 */
	public void sendAction(String action) {
	    Intent intent=new Intent();
	    intent.setAction(action);
	    context.sendBroadcast(intent);
	}
	
	public boolean hasPlayHistory() {
	    return this.engine.hasHistory();
	}
}
