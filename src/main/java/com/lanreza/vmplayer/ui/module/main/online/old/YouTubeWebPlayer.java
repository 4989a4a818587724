package com.lanreza.vmplayer.ui.module.main.online.old;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanreza.vmplayer.api.player.PlayerState;

import org.json.JSONObject;

/**
 * The YouTube IFrame player in the activity's WebView. The page reports its state and position
 * back through the "host" interface; the commands are run as JavaScript in the page.
 */
class YouTubeWebPlayer {

	private final YouTubePlayerActivity activity;
	private final WebView webView;
	/** IFrame player state: -1 unstarted, 0 ended, 1 playing, 2 paused, 3 buffering, 5 cued. */
	volatile int state = -1;
	volatile int current;
	volatile int total;

	YouTubeWebPlayer(YouTubePlayerActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		webView.addJavascriptInterface(this, "host");
	}

	void load(String videoId) {
		String html = "<html><head><style>html,body{margin:0;height:100%;background:#000}</style></head>"
				+ "<body><div id=\"player\"></div><script>"
				+ "var player;"
				+ "function onYouTubeIframeAPIReady(){player=new YT.Player('player',{width:'100%',height:'100%',"
				+ "videoId:" + JSONObject.quote(videoId) + ",playerVars:{autoplay:1,controls:0,playsinline:1},"
				+ "events:{onStateChange:function(e){host.onStateChange(e.data);}}});}"
				+ "function reportProgress(){if(player&&player.getCurrentTime){"
				+ "host.onProgress(Math.round(player.getCurrentTime()*1000),Math.round(player.getDuration()*1000));}}"
				+ "</script><script src=\"https://www.youtube.com/iframe_api\"></script></body></html>";
		webView.loadDataWithBaseURL("https://www.youtube.com", html, "text/html", "utf-8", null);
	}

	boolean isPlaying() {
		return state == 1;
	}

	PlayerState getState() {
		switch (state) {
		case 1:
			return PlayerState.Play;
		case 2:
			return PlayerState.Pause;
		default:
			return PlayerState.Stop;
		}
	}

	void play() {
		webView.loadUrl("javascript:player.playVideo()");
	}

	void pause() {
		webView.loadUrl("javascript:player.pauseVideo()");
	}

	void seekTo(int msec) {
		webView.loadUrl("javascript:player.seekTo(" + msec / 1000 + ",true)");
	}

	/**
	 * Asks the page for the position; it arrives later through onProgress.
	 */
	void requestProgress() {
		webView.loadUrl("javascript:reportProgress()");
	}

	/**
	 * Called on the WebView's bridge thread, so the report runs on the handler's thread. It
	 * restarts the progress loop, which goes on while the video plays.
	 */
	@JavascriptInterface
	public void onStateChange(int newState) {
		state = newState;
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				if (!activity.released) {
					activity.reportPlaybackState();
					activity.handler.removeMessages(2);
					activity.handler.sendEmptyMessageDelayed(2, 1000);
				}
			}
		});
	}

	@JavascriptInterface
	public void onProgress(int currentMsec, int totalMsec) {
		current = currentMsec;
		total = totalMsec;
	}
}
