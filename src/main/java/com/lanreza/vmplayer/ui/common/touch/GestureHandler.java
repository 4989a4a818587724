/*
 * Turns raw touch events into player gestures and reports them through a GestureCallback.
 * onTouchEvent passes each event to three platform detectors: a scale detector, a tap detector and
 * a scroll detector. Their inner listeners share the handler's callback, enabled flag and context.
 * Because enabled starts false, only single taps, and long presses from API 23, reach the callback
 * before setEnabled(true).
 */
package com.lanreza.vmplayer.ui.common.touch;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.lanreza.vmplayer.api.util.DeviceUtil;

public class GestureHandler {
	private GestureCallback callback;

	private Context context;
	private GestureDetectorCompat tapDetector;
	private GestureDetectorCompat scrollDetector;
	private ScaleGestureDetector scaleDetector;
	private boolean enabled;

	public GestureHandler(Context context) {
		this.context = context;
		this.tapDetector = new GestureDetectorCompat(this.context, new TapGestureListener());
		this.scrollDetector = new GestureDetectorCompat(this.context, new ScrollGestureListener());
		this.scaleDetector = new ScaleGestureDetector(this.context,
				new ScaleGestureListener());
	}

	public void setCallback(GestureCallback callback) {
		this.callback = callback;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Returns true only when a callback is set, the event has more than one pointer, and the scale
	 * detector consumed it. A detector exception is printed and leaves the result false. With no
	 * callback the detectors see no events, so a gesture begun before setCallback is only partly
	 * tracked.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handle = false;
		// only multi-pointer events are passed to the scale detector
		if (callback != null && scaleDetector != null) {
			try {
				if (event.getPointerCount() > 1)
					handle = this.scaleDetector.onTouchEvent(event);
				// Taps and scrolls reach the callback, but only the scale detector decides the result.
				tapDetector.onTouchEvent(event);
				scrollDetector.onTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return handle;
	}

	private class ScaleGestureListener implements
			ScaleGestureDetector.OnScaleGestureListener {
		// 2
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (callback != null && enabled)
				callback.onScaleStateChanged(detector.getScaleFactor(), 2);

			// Returning true lets the detector count this step as handled and restart its factor,
			// so each reported factor is relative to the previous onScale call rather than to the
			// gesture start.
			return true;
		}

		// 1
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			if (callback != null && enabled) {
				callback.onScaleStateChanged(0.0f, 1);
			}
			return true;
		}

		// 3
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			if (callback != null && enabled) {
				callback.onScaleStateChanged(0, 3);
			}
		}
	}

	private class TapGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			if (callback != null) {
				callback.onSingleTap();
			}

			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			// Below API 23 a long press is its own gesture and is gated by enabled; from API 23 it
			// is reported as a single tap whether or not the handler is enabled.
			if (DeviceUtil.isBelowApi23()) {
				if (callback != null && enabled) {
					callback.onLongPress();
				}
			} else {
				if (callback != null) {
					callback.onSingleTap();
				}
			}
		}
	}

	private class ScrollGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		private boolean scrolling = false;
		private float downX;

		/**
		 * Returning true from onDown lets the detector go on to deliver onScroll for this gesture.
		 * It also arms the one-time onScrollStart and records the x that seeks are measured from.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			scrolling = true;
			downX = e.getX();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (callback != null && enabled) {
				callback.onDoubleTap();
			}
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (callback == null) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}

			if (enabled) {
				if (e1 != null && e2 != null) {

					if (scrolling) {
						scrolling = false;
						callback.onScrollStart();
					}

					float x = e1.getX();
					float y = e1.getY();

					int deviceWidth = DeviceUtil.getScreenWidth(context);
					int deviceHeight = DeviceUtil.getScreenHeight(context);

					// Coordinates come from the down event, so values are cumulative from where
					// the finger landed. The drag counts as vertical when vertical travel exceeds
					// half the horizontal: dy 200 and dx 50 gives 400 > 50. The right fifth
					// reports onRightSwipe and the left fifth onLeftSwipe, with (downY - currentY)
					// / screenHeight; 200 px upward on a 1920 px screen gives about 0.104.
					// Vertical drags from the middle band report nothing.
					if (Math.abs(e2.getY(0) - y) * 2 > Math.abs(e2.getX(0)
							- x)) {
						if (x > deviceWidth * 4.0 / 5) {
							callback.onRightSwipe((y - e2.getY(0))
									/ deviceHeight);
						}

						else if (x < deviceWidth / 5.0) {
							callback.onLeftSwipe((y - e2.getY(0))
									/ deviceHeight);
						}
					}
					// horizontal swipe
					else if (Math.abs(e2.getX(0) - x) * 2 > Math.abs(e2.getY(0)
							- y)) {
						// Seeks come only from drags that start in the middle three fifths and
						// have travelled more than 30 px; the value passed is the signed pixel
						// distance from downX, positive to the right.
						if (x > deviceWidth / 5.0
								&& x < deviceWidth * 4.0 / 5) {
							if (Math.abs(e2.getX(0) - downX) > 30) {
								callback.onHorizontalSeek(e2.getX(0) - downX);
							}
						}
					}
				}
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	public interface GestureCallback {
		void onDoubleTap();

		void onSingleTap();

		void onScrollStart();

		void onLeftSwipe(float ratio);

		void onRightSwipe(float ratio);

		/**
		 * horizontal scroll
		 * 
		 * @param ratio
		 */
		void onHorizontalSeek(float ratio);

		void onLongPress();

		/**
		 * state: 1 = scale begin, 2 = scaling, 3 = scale end
		 * 
		 * @param value
		 */
		void onScaleStateChanged(float value, int state);
	}
}
