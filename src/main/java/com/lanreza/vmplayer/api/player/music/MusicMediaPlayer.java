package com.lanreza.vmplayer.api.player.music;

import android.content.Context;
import android.media.MediaPlayer;

import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDao;
import com.lanreza.vmplayer.api.data.cache.history.music.MusicHistoryDaoProvider;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataManager;
import com.lanreza.vmplayer.api.data.cache.music.MusicDataSource;
import com.lanreza.vmplayer.api.data.model.MediaInfo;
import com.lanreza.vmplayer.api.data.model.MusicInfo;
import com.lanreza.vmplayer.api.data.model.MusicPlayHistory;
import com.lanreza.vmplayer.api.player.PlayerEngine;
import com.lanreza.vmplayer.api.player.PlayerState;
import com.lanreza.vmplayer.util.Analytics;

/**
 * Plays music through one android MediaPlayer and is registered as that player's own prepared,
 * completion and error listener. Public calls lock on this instance, so a callback cannot run in
 * the middle of play, pause or stop.
 */
public class MusicMediaPlayer extends PlayerEngine implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener {

	/**
	 * the real media player to play music
	 */
	private MediaPlayer mediaPlayer;
	
	public MusicMediaPlayer(Context context) {
		super(context);

		// create player
		initPlayer();

		// setup history store
		historyStore = (MusicHistoryDao) MusicHistoryDaoProvider.getInstance(
				this.context).getSource();
		// setup media store
		mediaStore = (MusicDataSource) MusicDataManager.getInstance(
				this.context).getSource();
	}

	/**
	 * Called from the constructor and again from play() whenever state is Stop, so a player that
	 * release() has released is replaced before it is used.
	 */
	private synchronized void initPlayer() {
		mediaPlayer = new MediaPlayer();
		// set listener
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	@Override
	public int getPosition() {
		// Returns -1 only when the player throws. Otherwise it returns the last saved position,
		// which is refreshed only while playing, set by seekTo and set to 0 by reset.
		int result = -1;
		try {
			if (mediaPlayer.isPlaying()) {
				// update saved position, otherwise the last saved one is returned
				savedPosition = mediaPlayer.getCurrentPosition();
			}
			result = savedPosition;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public int getDuration() {
		// Same rule as getPosition: after reset() this returns 0 until the track has been polled
		// while playing.
		int result = -1;
		try {
			if (mediaPlayer.isPlaying()) {
				// update saved duration, otherwise the last saved one is returned
				duration = mediaPlayer.getDuration();
			}
			result = duration;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns false for null media, null data or empty data. True only means prepareAsync was
	 * issued; playback starts later in onPrepared, and a failed prepare arrives through onError.
	 */
	public boolean play(MusicInfo media) {
		boolean result = false;

		synchronized (this) {

			if (media == null) {
				return result;
			}

			if (media.getData() == null) {
				return result;
			}

			if (media.getData().equals("")) {
				return result;
			}

			try {

				synchronized (this) {

					// if play before, pause first
					if (this.state == PlayerState.Play) {
						pause();
					}

					// create a new player after stop
					if (this.state == PlayerState.Stop) {
						// Stop is also the state left by release(), whose MediaPlayer has been
						// released and cannot be reused; any other is released before it is
						// replaced.
						mediaPlayer.release();
						initPlayer();
					}

					// clear the new flag of the media in store
					if (mediaStore != null) {
						if (media.isNewMedia()) {
							mediaStore.clearNewFlag(media.getMediaPath());
						}
					}

					// record play action
					trackPlay(media);

					// reset player
					reset();

					// request audio focus
					requestAudioFocus();

					// backup current media
					this.currentMedia = media;

					// set play uri
					mediaPlayer.setDataSource(((MusicInfo) this.currentMedia).getData());

					// call prepare async to prepare player to play
					mediaPlayer.prepareAsync();

					result = true;
				}

			} catch (Exception e) {
				e.printStackTrace();

				trackException("play", e);

				// Reports the failure with what and extra of -1 and leaves state at Stop, so the
				// next play() creates a new player.
				onError(mediaPlayer, -1, -1);
			}

		}

		return result;
	}

	@Override
	public boolean play(MediaInfo media) {
		// Any MediaInfo that is not a MusicInfo throws ClassCastException here; null passes the
		// cast and play() returns false.
		return play((MusicInfo) media);
	}

	@Override
	public boolean startPrepared() {
		return true;
	}

	@Override
	protected boolean isPlaying() {
		boolean result = false;
		try {
			result = mediaPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	@Override
	public synchronized boolean pause() {
		boolean result = false;
		// Does nothing and returns false unless the player reports it is playing, so the listener
		// hears onPause only for a real pause.
		if (isPlaying()) {

			try {
				// pause player
				mediaPlayer.pause();

				// set state
				this.state = PlayerState.Pause;

				// callback
				if (listener != null) {
					listener.onPause();
				}

				// result
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				trackException("pause", e);
			}

		}

		return result;
	}

	@Override
	public synchronized boolean resume() {
		boolean result = false;
		// Starts the player whenever it is not playing, including when nothing has been prepared;
		// the player's exception is then caught and false is returned.
		if (!isPlaying()) {
			try {
				// request audio focus
				requestAudioFocus();

				// start player
				mediaPlayer.start();

				// set state
				this.state = PlayerState.Play;

				// callback
				if (listener != null) {
					listener.onResume();
				}

				// result
				result = true;

			} catch (Exception e) {
				e.printStackTrace();
				trackException("resume", e);
			}

		}

		return result;
	}

	@Override
	public synchronized boolean seekTo(int position) {
		// Saving the requested position lets getPosition report it while paused, before playback
		// refreshes it.
		boolean result = false;
		try {
			// seek player
			mediaPlayer.seekTo(position);

			// update last position
			savedPosition = position;

			// callback
			if (listener != null) {
				listener.onSeek(position);
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			trackException("seek", e);
		}
		return result;
	}

	@Override
	public synchronized boolean stop() {
		boolean result = false;
		try {
			// stop player
			mediaPlayer.stop();

			// clear current media
			this.currentMedia = null;

			// set state
			this.state = PlayerState.Stop;

			// callback
			if (listener != null) {
				listener.onStop();
			}

			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			trackException("stop", e);
		}
		return result;
	}

	@Override
	public synchronized boolean reset() {
		boolean result = false;
		try {
			// reset player
			mediaPlayer.reset();

			// clear current media
			this.currentMedia = null;

			// set state
			this.state = PlayerState.Stop;

			// reset last position and duration
			savedPosition = 0;
			duration = 0;

			// callback
			if (listener != null) {
				listener.onReset();
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			trackException("reset", e);
		}
		return result;
	}

	/**
	 * Besides stopping, this calls MediaPlayer.release(), after which the old player cannot be
	 * used. State is left at Stop so play() builds a fresh one.
	 */
	@Override
	public synchronized boolean release() {
		boolean result = false;
		try {
			// first stop player
			stop();

			// release resources
			mediaPlayer.release();

			// clear current media
			this.currentMedia = null;

			// set state
			this.state = PlayerState.Stop;

			// callback
			if (listener != null) {
				listener.onRelease();
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			trackException("release", e);
		}
		return result;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		synchronized (this) {

			try {

				synchronized (this) {
					// try to start player
					mediaPlayer.start();

					// track
					trackPlaySuccess();

					// record player history
					recordHistory();

					// set state
					this.state = PlayerState.Play;

					// callback
					if (listener != null) {
						listener.onPlay();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				trackException("onPrepared", e);
			}

		}

	}

	/**
	 * The order stop, reset, release gives the listener onStop, onReset and onRelease before
	 * onComplete, and leaves state at Stop.
	 */
	@Override
	public synchronized void onCompletion(MediaPlayer mp) {

		// stop player
		stop();

		// reset player
		reset();

		// release resources
		release();

		// callback
		if (listener != null) {
			listener.onComplete();
		}

	}

	/**
	 * Returning true tells MediaPlayer the error is handled, so it does not call onCompletion as
	 * well.
	 */
	@Override
	public synchronized boolean onError(MediaPlayer mp, int what, int extra) {

		// track
		trackPlayError(what, extra);

		// update state
		this.state = PlayerState.Stop;

		// callback
		if (listener != null) {
			listener.onError();
		}

		return true;
	}

	/**
	 * The event name is chosen by media type; media with a null type, and any type not listed, log
	 * nothing.
	 */
	protected void trackPlay(MusicInfo media) {
		if (media == null) {
			return;
		}

		if (media.getMediaType() == null) {
			return;
		}

		try {
			switch (media.getMediaType()) {
			case Local:
				Analytics
						.getInstance()
						.logEvent("local_music_play", "name", media.getFileName(),
								"path", media.getData(), "duration",
								media.getDuration());
				break;

			case Online:
				Analytics.getInstance().logEvent("online_music_play", "name",
						media.getFileName(), "path", media.getData(),
						"duration", media.getDuration());
				break;

			case External:
				Analytics
						.getInstance()
						.logEvent("external_music_play", "name", media.getFileName(),
								"path", media.getData(), "duration",
								media.getDuration());
				break;
			case Privacy:
				Analytics
						.getInstance()
						.logEvent("privacy_music_play", "name", media.getFileName(),
								"path", media.getData(), "duration",
								media.getDuration());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs right after start(), so getDuration reads the duration from the player while it is
	 * playing.
	 */
	protected void trackPlaySuccess() {
		if (currentMedia == null) {
			return;
		}

		if (currentMedia.getMediaType() == null) {
			return;
		}

		try {
			switch (currentMedia.getMediaType()) {
			case Local:
				Analytics
						.getInstance()
						.logEvent("local_music_play_success", "name",
								((MusicInfo) currentMedia).getFileName(), "path",
								((MusicInfo) currentMedia).getData(), "duration",
								getDuration());
				break;

			case Online:
				Analytics.getInstance().logEvent("online_music_play_success", "name",
						((MusicInfo) currentMedia).getFileName(), "path",
						((MusicInfo) currentMedia).getData(), "duration", getDuration());
				break;

			case External:
				Analytics
						.getInstance()
						.logEvent("external_music_play_success", "name",
								((MusicInfo) currentMedia).getFileName(), "path",
								((MusicInfo) currentMedia).getData(), "duration",
								getDuration());
				break;
			case Privacy:
				Analytics
				.getInstance()
				.logEvent("privacy_music_play_success", "name",
						((MusicInfo) currentMedia).getFileName(), "path",
						((MusicInfo) currentMedia).getData(), "duration",
						getDuration());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void trackPlayError(int what, int extra) {
		if (currentMedia == null) {
			return;
		}

		if (currentMedia.getMediaType() == null) {
			return;
		}

		try {
			// For example, what 1 and extra -1 give "what:1,extra:-1".
			String error = "what:" + what + "," + "extra:" + extra;
			switch (currentMedia.getMediaType()) {
			case Local:
				Analytics
						.getInstance()
						.logEvent("local_music_play_fail", "name",
								((MusicInfo) currentMedia).getFileName(), "path",
								((MusicInfo) currentMedia).getData(), "duration",
								getDuration(), "msg", error);
				break;

			case Online:
				Analytics.getInstance().logEvent("online_music_play_fail", "name",
						((MusicInfo) currentMedia).getFileName(), "path",
						((MusicInfo) currentMedia).getData(), "duration", getDuration(),
						"msg", error);
				break;

			case External:
				Analytics
						.getInstance()
						.logEvent("external_music_play_fail", "name",
								((MusicInfo) currentMedia).getFileName(), "path",
								((MusicInfo) currentMedia).getData(), "duration",
								getDuration(), "msg", error);
				break;
			case Privacy:
				Analytics
						.getInstance()
						.logEvent("privacy_music_play_fail", "name",
								((MusicInfo) currentMedia).getFileName(), "path",
								((MusicInfo) currentMedia).getData(), "duration",
								getDuration(), "msg", error);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void trackException(String method, Exception e) {
		if (method == null) {
			return;
		}

		if (e == null) {
			return;
		}

		try {
			Analytics.getInstance().logEvent("music_play_exception", "method", method, "msg",
					e.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void recordHistory() {
		if (currentMedia == null) {
			return;
		}

		try {
			MusicPlayHistory history = new MusicPlayHistory();

			history.setMediaInfo(currentMedia);

			history.setPlayTime(System.currentTimeMillis());

			// The play-to position is always stored as 0 when the history entry is written.
			history.setPlayTo(0);

			historyStore.addHistory(history);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
