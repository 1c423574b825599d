/*
 * A vertical LinearLayout that animates its own scroll offset with a Scroller using an overshoot
 * interpolator, so a scroll passes its target slightly and settles back. smoothScrollTo and
 * smoothScrollBy start a scroll from the scroller's final position and invalidate. computeScroll
 * then applies each frame and keeps posting redraws until the scroller reports it has finished.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class OverScrollWarpLayout extends LinearLayout {

	private Scroller scroller;

	public OverScrollWarpLayout(Context context, AttributeSet set) {
		super(context, set);

		setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(getContext(), new OvershootInterpolator(0.75f));
	}

	public OverScrollWarpLayout(Context context) {
		super(context);

		setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(getContext(), new OvershootInterpolator(0.75f));
	}

	public void smoothScrollTo(int destX, int destY) {
		// The distance is measured from the scroller's final position, not from the view's current
		// scroll. A new target therefore replaces one still in flight; for example, final Y 200
		// and destY 0 give dy -200.
		int scrollX = destX - scroller.getFinalX();
		int scrollY = destY - scroller.getFinalY();
		smoothScrollBy(scrollX, scrollY);
	}

	public void smoothScrollBy(int dx, int dy) {
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public final void smoothScrollHome() {
		smoothScrollTo(0, 0);
	}

	public final int getScrollerCurrY() {
		return scroller.getCurrY();
	}
}
