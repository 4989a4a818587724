/*
 * Singleton controller for music playback, built on PlaybackController. Its constructor wires in
 * several parts: the shared music playing-list cache as both change notifier and playlist manager,
 * a notification UI listener, a playback callback, and a MusicMediaPlayer engine whose events go
 * to a MusicPlayerListener. Play requests store the list or index, record pendingIndex, hand the
 * MusicInfo to the engine and start the music service. The navigation overrides defer to the base
 * class and then broadcast a response action. createIntentFilter lists every response action this
 * player emits. handleIntent turns an incoming file or content URI into an External MusicInfo and
 * makes it current.
 */
package com.lanreza.vmplayer.api.player.music;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import com.lanreza.vmplayer.api.data.cache.playinglist.base.PlayingListManager;
import com.lanreza.vmplayer.api.data.cache.music.playing.MusicPlayingListCache;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.PlayingList;
import com.lanreza.vmplayer.api.player.MediaType;
import com.lanreza.vmplayer.api.player.PlaybackController;
import com.lanreza.vmplayer.api.player.PlayerListener;
import com.lanreza.vmplayer.api.player.notification.music.MusicNotification;
import com.lanreza.vmplayer.api.player.callback.music.PlaybackCallback;
import com.lanreza.vmplayer.api.util.MediaUtil;

import java.io.File;
import java.net.URI;

public class MusicPlayer extends PlaybackController {

	/**
	 * Created lazily by getInstance, so only the Context from the first call reaches the
	 * constructor.
	 */
	private static MusicPlayer instance;

	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is handed to the engine.
	 */
	private PlayerListener listener = new MusicPlayerListener(this);

	/**
	 * Package-private so that MusicPlayerListener and ProgressHandler can post the
	 * position-broadcast message to it.
	 */
	Handler progressHandler = new ProgressHandler(this);

	@Override
	protected boolean canPlay(MediaInfo info) {
		// Accepts only items whose media type is External; the cast throws ClassCastException for
		// any MediaInfo that is not a MusicInfo.
		return isExternalMusic((MusicInfo) info);
	}

	public static MusicPlayer getInstance(Context context) {
		// Building the player also starts the music service, through the constructor's last step.
		if (instance == null) {
			instance = new MusicPlayer(context);
		}
		return instance;
	}

	private MusicPlayer(Context context) {
		super(context);
		notifier = MusicPlayingListCache.getInstance(this.context);
		// The cache's source is cast to the manager that holds the current playing list, so list
		// changes and notifications go through the same object.
		playlistManager = (PlayingListManager) this.notifier.getSource();
		// Registers the base class's dataCallback so that changes to the cached list reach this
		// player.
		this.notifier.getSubject().addListener(dataCallback);
		uiListener = new MusicNotification(this.context, this);
		callback = new PlaybackCallback(this.context);
		engine = new MusicMediaPlayer(this.context);
		engine.setListener(listener);
		startMusicService();
	}

	/**
	 * Starts the service with an action intent limited to this app by setPackage, and returns
	 * false only if startService throws.
	 */
	public boolean startMusicService() {
		boolean success = true;
		try {
			Intent intent = new Intent();
			intent.setAction("com.seldavo.MusicPlayerService");
			intent.setPackage(context.getPackageName());
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Counterpart of startMusicService using stopService, and returns false only if the call
	 * throws.
	 */
	public boolean stopMusicService() {
		boolean success = true;
		try {
			Intent intent = new Intent();
			intent.setAction("com.seldavo.MusicPlayerService");
			intent.setPackage(context.getPackageName());
			context.stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Returns false for a null list, a null or empty play list, a list with no play info, or a
	 * busy player. Otherwise it stores and announces the list, records pendingIndex and starts the
	 * engine on the list's play info. Example: a three-track list with play info set, on an idle
	 * player, returns true.
	 */
	public boolean play(PlayingList aList) {
		boolean success = false;
		if (aList == null) {
			success = false;
		} else if (aList.getPlayList() == null) {
			success = false;
		} else if (aList.getPlayList().size() <= 0) {
			success = false;
		} else if (aList.getPlayInfo() == null) {
			success = false;
		} else if (isBusy()) {
			success = false;
		} else {
			try {
				playlistManager.setPlayingList(aList);
				playlistManager.notifyChanged();
				// Read after setPlayingList so that pendingIndex reflects the new list rather than
				// the old one.
				pendingIndex = getPlayingIndex();
				this.engine.play(aList.getPlayInfo());
				// Starting an already running service delivers another onStartCommand, which
				// re-enters the foreground with the current notification.
				startMusicService();
				success = true;
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return success;
	}

	@Override
	public boolean playAt(int index) {
		boolean success = true;
		if (this.getPlaylist() == null) {
			success = false;
		} else if (index >= 0 && index < this.getPlaylistSize()) {
			if (isBusy()) {
				success = false;
			} else {
				try {
					MusicInfo info = (MusicInfo) this.getPlayInfoAt(index);
					if (info == null) {
						success = false;
					} else {
						// Sets the play info first, then stores the resulting playing index as
						// pendingIndex before the engine starts.
						this.setPlayInfo(info);
						this.pendingIndex = this.getPlayingIndex();
						this.engine.play(info);
						startMusicService();
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					success = false;
				}
			}
		} else {
			success = false;
		}
		return success;
	}

	@Override
	public boolean playNext() {
		// The jump action is broadcast whether or not the base move succeeded; this method also
		// runs after each completed track.
		boolean success = super.playNext();
		sendAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP");
		return success;
	}

	@Override
	public boolean playPrevious() {
		boolean success = super.playPrevious();
		sendAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS");
		return success;
	}

	@Override
	public boolean skipToNext() {
		boolean success = super.skipToNext();
		sendAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT");
		return success;
	}

	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_PLAY");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_PAUSE");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_RESUME");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_SEEK");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_FORWARD");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_BACKWARD");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_STOP");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_COMPLETE");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_ERROR");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_RESET");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_RELEASE");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_PREVIOUS");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_NEXT");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_PLAY_JUMP");
		filter.addAction("com.seldavo.action.RESPONSE_MUSIC_PLAYING");
		return filter;
	}

	protected boolean isExternalMusic(MusicInfo info) {
		return info != null && info.getMediaType() != null
				&& info.getMediaType() == MediaType.External;
	}

	public void handleIntent(Intent intent) {
		try {
			if (intent != null) {
				String path = intent.getDataString();
				if (path != null) {
					File file = null;
					if (path.startsWith("file://")) {
						file = new File(new URI(path));
					} else if (path.startsWith("content://")) {
						Uri uri = MediaUtil.resolveContentUri(context,
								Uri.parse(path));
						if (uri == null) {
							return;
						}
						file = new File(uri.toString());
					} else {
						file = new File(path);
					}
					currentMedia = LocalMusicScanner.getInstance(context).createMusicInfo(
									file, MediaType.External);
					this.setCurrentMedia(currentMedia);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
