/*
 * Tracks one touch gesture as a small state machine and exposes the result through public fields
 * that the caller reads after each onTouchEvent. A press becomes Click if lifted before moving 60
 * px, or otherwise locks into LeftRight or UpDown, after which scrollOffset carries the movement.
 */
package com.lanreza.vmplayer.ui.common.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.lanreza.vmplayer.api.util.DeviceUtil;

public class TouchEventHandler {
	private float lastX = 0;
	private float lastY = 0;
	private float downX = 0;
	private float downY = 0;
	private float touchSlop = 60;
	private float screenHeight = 0;
	private float screenWidth = 0;

	public float scrollOffset;
	public TouchEventTpye gestureState = TouchEventTpye.None;
	public boolean isLeftSideTouch;

	/**
	 * Divides by the screen width whichever axis the offset came from: 108 / 1080 gives 0.1.
	 */
	public float getScrollRatio() {
		float scrollRatio = 0;
		if (scrollOffset != 0) {
			scrollRatio = scrollOffset / screenWidth;
		}
		return scrollRatio;
	}

	public TouchEventHandler(Context context) {
		screenWidth = DeviceUtil.getScreenWidth(context);
		screenHeight = DeviceUtil.getScreenHeight(context);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// getAction is compared whole, so a second finger's pointer-down and pointer-up events
		// match none of these branches.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			gestureState = TouchEventTpye.Down;
			lastX = event.getX();
			lastY = event.getY();
			downX = lastX;
			downY = lastY;

			isLeftSideTouch = downX < (screenWidth / 2);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			float y = event.getY();

			if (gestureState == TouchEventTpye.Down) {
				float deltaX = x - downX;
				float deltaY = y - downY;
				if (deltaX < 0) {
					deltaX = -deltaX;
				}
				if (deltaY < 0) {
					deltaY = -deltaY;
				}
				if (deltaX < touchSlop && deltaY < touchSlop) {
					// still within the touch slop, direction not decided yet
				} else {
					// Ties go to UpDown, and the current point becomes the reference for later
					// offsets.
					if (deltaX > deltaY) {
						gestureState = TouchEventTpye.LeftRight;
					} else {
						gestureState = TouchEventTpye.UpDown;
					}
					lastX = x;
					lastY = y;
				}
			} else if (gestureState == TouchEventTpye.LeftRight) {
				// lastX is not advanced in this state, so the offset is cumulative from the lock
				// point and positive when the finger moves left.
				scrollOffset = lastX - x;
			} else if (gestureState == TouchEventTpye.UpDown) {
				isLeftSideTouch = downX < (screenWidth / 2);
				scrollOffset = lastY - y;
				// Steps under a thirtieth of the screen width (36 px on a 1080 px screen) report 0
				// and keep the old reference, so small moves add up until one passes.
				if (scrollOffset > (screenWidth / 30)
						|| scrollOffset < -(screenWidth / 30)) {
					lastX = x;
					lastY = y;
				} else {
					scrollOffset = 0;
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (gestureState == TouchEventTpye.Down) {
				gestureState = TouchEventTpye.Click;
			}
		}

		return true;
	}

	public enum TouchEventTpye {
		None, Down, UpDown, LeftRight, Click, Cancle
	}
}
