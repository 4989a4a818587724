package com.lanreza.vmplayer.ui.common.screenlock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The lock screen container: dragging its content sideways by more than a third of its width
 * slides it off and unlocks; a shorter drag springs back. Only horizontal drags are taken from
 * the children, so their buttons keep their clicks.
 */
public class SlideScreenLockLayout extends RelativeLayout {
	private ScreenLockListener listener;
	private int touchSlop;
	private float downX;
	private float downY;
	private boolean dragging = false;
	private ValueAnimator animator;

	public SlideScreenLockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setScreenLockListener(ScreenLockListener listener) {
		this.listener = listener;
	}

	/** True once the finger has moved further sideways than up or down, past the touch slop. */
	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && isHorizontalDrag(ev)) {
					dragging = true;
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (animator != null && animator.isRunning()) {
			return true;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && isHorizontalDrag(ev)) {
					dragging = true;
				}
				if (dragging) {
					scrollTo((int) (downX - ev.getX()), 0);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					int scrollX = getScrollX();
					boolean unlock = ev.getActionMasked() == MotionEvent.ACTION_UP
							&& Math.abs(scrollX) > getWidth() / 3;
					slideTo(unlock ? (scrollX > 0 ? getWidth() : -getWidth()) : 0, unlock);
				}
				return true;
			default:
				return true;
		}
	}

	/** Animates the content to scrollX target; with unlock, the listener is told at the end. */
	private void slideTo(int target, final boolean unlock) {
		animator = ValueAnimator.ofInt(getScrollX(), target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (unlock && listener != null) {
					listener.onUnlock();
				}
			}
		});
		animator.start();
	}
}
