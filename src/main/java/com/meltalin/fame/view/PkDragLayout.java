/*
 * An AbsoluteLayout that lets the user drag its topmost child and, on release, either slides it
 * away or animates it back. ACTION_DOWN records the start point and takes the last child as the
 * drag target. ACTION_MOVE shifts that child's absolute layout position by each finger delta.
 * ACTION_UP picks a dismiss or return animation, driven by a ValueAnimator whose updater receives
 * this layout and the release position.
 */
package com.meltalin.fame.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.meltalin.fame.util.DensityUtil;

public class PkDragLayout extends AbsoluteLayout {

	private float lastX, lastY, downX, downY;
	View dragTarget;

	DragListener listener;

	/**
	 * Stored through setOnDragListener; none of this class's own methods call it.
	 */
	public interface DragListener {
		void onDismiss();
		void onDismiss(View view);
	}

	public PkDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public PkDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PkDragLayout(Context context) {
		super(context);
		init();
	}

	public void setOnDragListener(DragListener listener) {
		this.listener = listener;
	}

	private void init() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			downX = x;
			lastY = y;
			downY = y;
			dragTarget = getTopView();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is previous minus current position, which moveTopView subtracts, so the
			// child follows the finger. For example, the finger moving from x 50 to 60 gives dx
			// -10, and lp.x grows by 10.
			moveTopView(lastX - x, lastY - y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// Only a leftward swipe of more than 100 dp from the down point dismisses. Any other
			// release, including a rightward drag, animates back.
			if (x - downX < -DensityUtil.dpToPx(getContext(), 100)) {
				animateDismiss();
			} else {
				animateBack();
			}
			break;
		}
		// Returning true for every event keeps the gesture's later move and up events coming to
		// this view.
		return true;
	}

	/**
	 * 获取顶层视图
	 */
	public View getTopView() {
		int childCount = getChildCount();
		return childCount > 0 ? getChildAt(childCount - 1) : null;
	}

	/**
	 * 跟踪移动的顶层视图
	 * 
	 * @param dx
	 *            x轴偏移
	 * @param dy
	 *            y轴偏移
	 */
	final void moveTopView(float dx, float dy) {
		if (dragTarget != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) dragTarget
					.getLayoutParams();
			// LayoutParams x and y are ints, so these compound assignments drop the fractional
			// part of each delta.
			lp.x -= dx;
			lp.y -= dy;

			dragTarget.setLayoutParams(lp);
		}
	}

	/**
	 * 释放之后回到原位
	 */
	private void animateBack() {
		if (dragTarget != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) dragTarget
					.getLayoutParams();
			int startX = lp.x;
			int startY = lp.y;
			// The animator runs from 1 to 100 over 500 ms, and the updater is given the release
			// position.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
			valueAnimator.addUpdateListener(new PkDragSlideUpdater(this, startX, startY));
			valueAnimator.setDuration(500).start();
		}
	}

	public void dismissTopView() {
		// The top child is chosen here, so this works even when no touch has set dragTarget.
		dragTarget = getTopView();
		animateDismiss();
	}

	/**
	 * 释放之后滑出当前页
	 */
	private void animateDismiss() {
		if (dragTarget != null) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) dragTarget
					.getLayoutParams();
			int startX = lp.x;
			int startY = lp.y;
			ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
			valueAnimator.addUpdateListener(new PkDragDismissUpdater(this, startX,
					startY));
			valueAnimator.setDuration(500).start();
		}
	}

}
