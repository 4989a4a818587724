package com.lanreza.vmplayer.ui.common.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an A-Z index bar drawn over its right edge. The letters are the sections of the
 * bound SectionIndexer; touching or dragging on the bar jumps to the first row of that letter and
 * shows the letter large in the middle of the list.
 */
public class IndexListView extends ListView {
	private SectionIndexer indexer;
	private Object[] sections;
	private boolean indexBarVisible = true;
	/** Set while a touch that began on the bar goes on; it then takes all events until released. */
	private boolean touchingBar = false;
	/** The section under the finger, or -1. */
	private int currentSection = -1;
	/** Only 0 is used: the bar lists the indexer's sections. */
	private int indexMode = 0;
	private float barWidth;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		barWidth = 20 * density;
		textPaint.setTextAlign(Paint.Align.CENTER);
		overlayPaint.setColor(0x99000000);
	}

	/**
	 * Re-reads the sections of the indexer; the adapters call this again after every rebuild.
	 */
	public void bindSectionIndexer(SectionIndexer indexer) {
		this.indexer = indexer;
		this.sections = indexer == null ? null : indexer.getSections();
		invalidate();
	}

	public void setIndexBarVisible(boolean visible) {
		indexBarVisible = visible;
		invalidate();
	}

	/** Drops the touch in progress and the letter overlay. */
	public void resetIndexBar() {
		touchingBar = false;
		currentSection = -1;
		invalidate();
	}

	public void setIndexMode(int mode) {
		indexMode = mode;
	}

	private boolean hasIndexBar() {
		return indexBarVisible && indexMode == 0 && indexer != null && sections != null
				&& sections.length > 0;
	}

	private int sectionAt(float y) {
		int index = (int) (y / ((float) getHeight() / sections.length));
		return Math.max(0, Math.min(index, sections.length - 1));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchingBar = hasIndexBar() && ev.getX() >= getWidth() - barWidth;
		}
		if (!touchingBar) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int section = sectionAt(ev.getY());
				if (section != currentSection) {
					currentSection = section;
					setSelection(indexer.getPositionForSection(section));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				resetIndexBar();
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (!hasIndexBar()) {
			return;
		}
		float cellHeight = (float) getHeight() / sections.length;
		float x = getWidth() - barWidth / 2;
		textPaint.setTextSize(Math.min(cellHeight, barWidth) * 0.6f);
		for (int i = 0; i < sections.length; i++) {
			textPaint.setColor(i == currentSection ? Color.parseColor("#39B0F3")
					: Color.parseColor("#8e8e93"));
			canvas.drawText(String.valueOf(sections[i]), x,
					cellHeight * i + (cellHeight + textPaint.getTextSize() * 0.7f) / 2, textPaint);
		}
		if (touchingBar && currentSection >= 0 && currentSection < sections.length) {
			float size = barWidth * 3;
			float left = (getWidth() - size) / 2;
			float top = (getHeight() - size) / 2;
			canvas.drawRect(left, top, left + size, top + size, overlayPaint);
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(size * 0.6f);
			canvas.drawText(String.valueOf(sections[currentSection]), getWidth() / 2f,
					top + (size + textPaint.getTextSize() * 0.7f) / 2, textPaint);
		}
	}
}
