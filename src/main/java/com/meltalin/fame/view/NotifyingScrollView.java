/*
 * Reports scroll movement and over-scroll position to one registered listener while leaving the
 * scrolling itself to ScrollView. onScrollChanged forwards each position change after the parent
 * has updated. overScrollBy classifies each requested move as past the bottom, past the top or in
 * between before the parent applies it. fadingEdgeEnabled is set true in the constructor and not
 * changed afterwards, so the fading edges are suppressed on platform versions below API 11.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView, 可以监听滑动的方位和状态(如果达到底部)
 */
public class NotifyingScrollView extends ScrollView {
    private OnScrollChangedListener scrollListener;
    private boolean fadingEdgeEnabled;

    public NotifyingScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        fadingEdgeEnabled = true;
    }

    public NotifyingScrollView(Context context) {
        this(context, null);
    }

    public NotifyingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The parent runs first, so the scroll position is already updated when the listener hears
        // of it.
        super.onScrollChanged(l, t, oldl, oldt);
        //这里的ScrollView是自定义的, 不只是单纯的ScrollView
        if (scrollListener != null)
            scrollListener.onScrollChanged3(this, l, t, oldl, oldt);
    }

    /**
     * 滑动的监听器, 该接口作为服务于NotifyingScrollView本身的, 非系统提供
     *
     */
    public interface OnScrollChangedListener {
        public void onScrollChanged3(ScrollView scrollView, int l, int t,
                                     int oldl, int oldt);


        public void onOverScrollTop();
        public void onOverScrollBottom(boolean overScrollStatus);
    }

    /**
     * ScrollView 重写的这个方法, 用来监听是否被拉伸了
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // newScrollY is where the move would land; top and bottom widen the 0..scrollRangeY range
        // by maxOverScrollY on each side.
        final int newScrollY = scrollY + deltaY;
        final int top = -maxOverScrollY;
        final int bottom = maxOverScrollY + scrollRangeY;

        if (scrollListener != null) {
            //scrollY（滚动垂直距离）大于Y轴上面可以滚动的最大值,则到底部了
            if ((newScrollY + 5) > bottom) {
                // The 5 px margin reports the bottom slightly early: with scrollRangeY 1000 and
                // maxOverScrollY 0, newScrollY 996 gives 1001 > 1000, so true is sent.
                scrollListener.onOverScrollBottom(true);
            } else if (newScrollY < top) {
                scrollListener.onOverScrollTop();
            } else {
                // Any move between the limits sends false, so on every call the listener learns
                // which case applies.
                scrollListener.onOverScrollBottom(false);
            }
        }

        // The listener only observes; the parent still performs the actual scroll and over-scroll.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        // && binds tighter than ?:, so 0 is returned only when the flag is set and the API level
        // is below 11.
        return fadingEdgeEnabled && Build.VERSION.SDK_INT < 11 ? 0.0f
                : super.getTopFadingEdgeStrength();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return fadingEdgeEnabled && Build.VERSION.SDK_INT < 11 ? 0.0f
                : super.getBottomFadingEdgeStrength();
    }
}
