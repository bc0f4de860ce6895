/*
 * Draws "#" and A-Z in evenly spaced rows and, on touch, maps the finger's y position to a row.
 * The listener hears about a letter only when the touched row changes, and the touched row is
 * drawn in blue until the finger lifts or the gesture is cancelled.
 */
package com.ixsalia.bpartner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排 "#"、A-Z，按下或滑动时回调所触字母
 */
public class MyLetterListView extends View {

	public interface LetterChangeListener {
		void onLetterChanged(String letter);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private LetterChangeListener listener;
	/**
	 * -1 means no row is touched; otherwise it holds an index into LETTERS.
	 */
	private int touched = -1;
	private final Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division over 27 rows: a height of 540 gives rows of 20 px and a text size of
		// 16; any remaining pixels at the bottom stay empty.
		int singleHeight = height / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? Color.BLUE : Color.GRAY);
			paint.setAntiAlias(true);
			paint.setTextSize(singleHeight * 0.8f);
			float x = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of row i, so the text occupies that row.
			float y = singleHeight * (i + 1);
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// A y of 100 in a height of 540 gives (int)(100 / 540 * 27) = 5, which is "E"; a touch
		// above or below the view gives an index that the range check below filters out.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touched = -1;
			invalidate();
			return true;
		}
		// Sliding within one row reports its letter only once.
		if (index != touched && index >= 0 && index < LETTERS.length) {
			touched = index;
			if (listener != null) {
				listener.onLetterChanged(LETTERS[index]);
			}
			invalidate();
		}
		// Returning true for every event keeps the move events coming to this view.
		return true;
	}
}
