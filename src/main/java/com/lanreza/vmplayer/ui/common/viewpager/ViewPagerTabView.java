package com.lanreza.vmplayer.ui.common.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The indicator strip under a row of tabs: a bar one tab wide that follows the ViewPager swipe.
 */
public class ViewPagerTabView extends View {
	private Paint paint = new Paint();
	private int tabCount = 1;
	/** The position of the bar in tabs, e.g. 0.5 while halfway from tab 0 to tab 1. */
	private float offset = 0;

	public ViewPagerTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param color the bar colour
	 * @param tabCount the number of tabs (pages); the bar is width/tabCount wide
	 */
	public void init(int color, int tabCount) {
		paint.setColor(color);
		this.tabCount = tabCount;
		offset = 0;
		invalidate();
	}

	/** Takes the arguments of ViewPager.OnPageChangeListener.onPageScrolled. */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		offset = position + positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float tabWidth = (float) getWidth() / tabCount;
		float left = offset * tabWidth;
		canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
	}
}
