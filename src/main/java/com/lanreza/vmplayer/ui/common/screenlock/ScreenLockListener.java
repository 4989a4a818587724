package com.lanreza.vmplayer.ui.common.screenlock;

/**
 * Told by SlideScreenLockLayout when the user has slid the lock screen away.
 */
public interface ScreenLockListener {

	void onUnlock();
}
