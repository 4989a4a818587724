package com.lanreza.vmplayer.ui.module.main.online.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.seldavo.R;

/**
 * Plays one online video by its YouTube id in a WebView, under the PlayerControllerPopup
 * controls. Leaving the controls (back) closes the player.
 */
public class YouTubePlayerActivity extends Activity implements PlayerControllerPopup.ControllerListener {

	WebView playerView;
	YouTubeWebPlayer player;
	boolean released;
	/**
	 * Message 2 reports the playback state every 1000 ms while playing.
	 */
	Handler handler = new ProgressHandler(this);

	private PlayerControllerPopup controller;
	private String title;

	public static void launch(Context context, String categoryId, String videoId, String title) {
		Intent intent = new Intent(context, YouTubePlayerActivity.class);
		intent.putExtra("CategoryId", categoryId);
		intent.putExtra("VideoId", videoId);
		intent.putExtra("Title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube_player);
		title = getIntent().getStringExtra("Title");

		playerView = (WebView) findViewById(R.id.youtube_player_view);
		playerView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Lets the embedded player start without a tap on the page itself.
			playerView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		playerView.setWebChromeClient(new WebChromeClient());
		player = new YouTubeWebPlayer(this, playerView);
		player.load(getIntent().getStringExtra("VideoId"));

		controller = new PlayerControllerPopup(this);
		controller.setListener(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup needs an attached window; show() does nothing while it is already showing.
		if (hasFocus && !isFinishing()) {
			controller.show(playerView);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		playerView.onResume();
	}

	@Override
	protected void onDestroy() {
		released = true;
		handler.removeMessages(2);
		if (controller.isShowing()) {
			controller.dismiss();
		}
		playerView.destroy();
		super.onDestroy();
	}

	final void reportPlaybackState() {
		player.requestProgress();
		controller.update(title, player.getState(), player.current, player.total);
	}

	@Override
	public void onSeek(int progress) {
		player.seekTo(progress);
	}

	@Override
	public void onHide() {
		finish();
	}

	@Override
	public void onBackward() {
		// A single video has no previous one.
	}

	@Override
	public void onPlay() {
		if (player.isPlaying()) {
			player.pause();
		} else {
			player.play();
		}
	}

	@Override
	public void onForward() {
		// A single video has no next one.
	}
}
