/*
 * Draws a blue 270-degree arc whose start angle moves 10 degrees on every draw. After each frame
 * it posts an InvalidateRunnable, so the drawing repeats and the arc appears to spin.
 */
package com.ixsalia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 不确定进度的圆形进度条:一段圆弧不停旋转
 */
public class ProgressBarCircularIndeterminate extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int angle = 0;

	public ProgressBarCircularIndeterminate(Context context) {
		this(context, null);
	}

	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#1E88E5"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a tenth of the shorter side, and the bounds are inset by that much. For
		// example, a 100x80 view gets an 8 px stroke and bounds from 8,8 to 92,72.
		float stroke = Math.min(getWidth(), getHeight()) / 10f;
		paint.setStrokeWidth(stroke);
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(bounds, angle, 270, false, paint);
		// The modulo keeps angle between 0 and 350, so a full turn takes 36 frames.
		angle = (angle + 10) % 360;
		// 每帧之后请求下一次重绘
		post(new InvalidateRunnable(this));
	}
}
