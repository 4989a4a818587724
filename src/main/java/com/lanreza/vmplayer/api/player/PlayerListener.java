package com.lanreza.vmplayer.api.player;

/**
 * 播放器事件监听器. The engines report every state change through these callbacks.
 */
public interface PlayerListener {

	// 开始准备播放
	void onPrepareStart();

	// 准备完毕
	void onPrepareFinish();

	// 开始播放
	void onPlay();

	void onPause();

	void onResume();

	void onSeek(int position);

	void onStop();

	// 播放完成
	void onComplete();

	void onError();

	void onReset();

	void onRelease();
}
