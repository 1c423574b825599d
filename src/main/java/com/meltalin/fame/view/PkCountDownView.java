/*
 * Draws a circular countdown indicator: a stroked ring plus a filled pie wedge whose sweep follows
 * a progress value out of 100. setProgress and setColor store their value and invalidate, and
 * onDraw reads both on every draw using one reused Paint and RectF.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;

public class PkCountDownView extends View {

	private Paint paint;
	private RectF bounds;

	private int progress;
	private int strokeWidth;
	private int color;

	public PkCountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PkCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PkCountDownView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		bounds = new RectF();
		strokeWidth = DensityUtil.dpToPx(context, 3);
		color = context.getResources().getColor(R.color.common_bg);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);

		paint.setStyle(Paint.Style.STROKE);
		// The oval is inset by the stroke width on every side so the thick stroke is not clipped
		// at the view edges.
		bounds.set(strokeWidth, strokeWidth, getWidth() - strokeWidth,
				getHeight() - strokeWidth);
		canvas.drawArc(bounds, 0, 360, false, paint);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The wedge starts at -90 degrees, the top of the circle, and sweeps clockwise. For
		// example, progress 25 gives 25 * 360 / 100 = 90 degrees, a quarter pie.
		canvas.drawArc(bounds, -90, progress * 360f / 100f, true, paint);
	}
}
