/*
 * A scroll view built on OverScrollView that reports to a single ScrollListener. It passes on
 * every scroll change. On each overScrollBy step it also reports whether the proposed position is
 * near the bottom or past the top overscroll limit.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HoNotifyingScrollView extends OverScrollView {
	private ScrollListener scrollListener;
	private boolean fadingEdgeEnabled = true;
	
	public HoNotifyingScrollView(Context context) {
		this(context, (AttributeSet) null);
	}

	public HoNotifyingScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HoNotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollListener != null){
			scrollListener.onScrollChanged2(this, l, t, oldl, oldt);
		}
	}
	
	//滚动时会调用
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// The proposed position after this step. With scrollRangeY 1000 and maxOverScrollY 0, 996
		// counts as near the bottom (996 + 5 > 1000) but 995 does not.
		int diffY = scrollY + deltaY;
		
		//距离底部不到5像素时通知
		if(scrollListener == null) {
			// No listener to notify.
		} else if(diffY + 5 > scrollRangeY + maxOverScrollY) {
			scrollListener.onNearBottom(true);
		} else if(diffY < -maxOverScrollY) {
			scrollListener.onOverscrollTop();
		} else {
			scrollListener.onNearBottom(false);
		}
		
		// The listener is notified before the step itself is applied.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
	}
	
	/**
     * no fading edge below Honeycomb
     */
	@Override
	protected float getTopFadingEdgeStrength() {
        // fadingEdgeEnabled is never changed here, so only the SDK check decides.
        return fadingEdgeEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0 : super.getTopFadingEdgeStrength();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
            return fadingEdgeEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 0 : super.getBottomFadingEdgeStrength();
    }

	/**
	 * onNearBottom gets false on every step that is neither near the bottom nor past the top
	 * limit.
	 */
	public static interface ScrollListener {
		public void onScrollChanged2(ScrollView scrollView, int l, int t, int oldl, int oldt);
		public void onOverscrollTop();
		public void onNearBottom(boolean indicator);
	}
}
