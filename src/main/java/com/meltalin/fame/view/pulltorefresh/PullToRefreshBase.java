package com.meltalin.fame.view.pulltorefresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list or grid that can be pulled down from its top (refresh) or up from its bottom (load
 * more), as its mode allows. A header and a footer wait just outside the view's edges; a pull
 * drags them in at half the finger's travel, and a release once one is fully shown starts the
 * refresh: the listener is called and the header or footer stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {
    private static final float FRICTION = 2.0f;
    private static final int SCROLL_MS = 200;

    public enum Mode {
        DISABLED, BOTH
    }

    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Mode mode = Mode.BOTH;
    private State state = State.RESET;
    private OnRefreshListener2<T> onRefreshListener;
    private int touchSlop;
    private float initialMotionY;
    private float lastMotionY;
    private boolean beingDragged;
    // Direction of the current pull or refresh: true for down from the top.
    private boolean pullFromStart;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The list or grid inside; it takes the XML attributes of this view. */
    abstract T createRefreshableView(Context context, AttributeSet attrs);

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Whether a refresh pulled down from the top is running. */
    public boolean isHeaderShown() {
        return state == State.REFRESHING && pullFromStart;
    }

    /**
     * Ends the running refresh: the header or footer goes back out of sight. Does nothing when
     * no refresh runs.
     */
    public void onRefreshComplete() {
        if (state != State.RESET) {
            state = State.RESET;
            headerLayout.reset();
            footerLayout.reset();
            onReset();
            smoothScrollTo(0);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    /**
     * Shows the view (which may have no parent yet) in place of the list while its adapter is
     * empty. Pulling still works over it.
     */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        refreshableViewWrapper.addView(emptyView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        refreshableView.setEmptyView(emptyView);
    }

    /** Called once a refresh starts; by default it keeps the header or footer in sight. */
    void onRefreshing() {
        smoothScrollTo(pullFromStart ? -headerLayout.getHeight() : footerLayout.getHeight());
    }

    /** Called when a refresh ends. */
    void onReset() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Negative padding puts the header just above the top edge and the footer just below the
        // bottom one, and leaves the list the whole height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLayout.measure(widthMeasureSpec, unspecified);
        footerLayout.measure(widthMeasureSpec, unspecified);
        int top = -headerLayout.getMeasuredHeight();
        int bottom = -footerLayout.getMeasuredHeight();
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            setPadding(0, top, 0, bottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        // Reached when nothing inside took the touch (an empty view) or once a pull started.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = lastMotionY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged || startDrag(ev)) {
                    lastMotionY = ev.getY();
                    pull();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else if (state == State.PULL_TO_REFRESH) {
                        state = State.RESET;
                        smoothScrollTo(0);
                    }
                }
                return true;
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        // No second pull while a refresh runs; the list still scrolls.
        if (beingDragged || state == State.REFRESHING) {
            return beingDragged;
        }
        float dy = ev.getY() - lastMotionY;
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && isReadyForPullStart()) {
                pullFromStart = true;
                beingDragged = true;
            } else if (dy < 0 && isReadyForPullEnd()) {
                pullFromStart = false;
                beingDragged = true;
            }
        }
        return beingDragged;
    }

    private void pull() {
        float travel = initialMotionY - lastMotionY;
        int scroll = Math.round((pullFromStart ? Math.min(travel, 0) : Math.max(travel, 0)) / FRICTION);
        scrollTo(0, scroll);
        LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
        if (Math.abs(scroll) >= layout.getHeight()) {
            if (state != State.RELEASE_TO_REFRESH) {
                state = State.RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            }
        } else if (state != State.PULL_TO_REFRESH) {
            state = State.PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    private void startRefreshing() {
        state = State.REFRESHING;
        (pullFromStart ? headerLayout : footerLayout).refreshing();
        onRefreshing();
        if (onRefreshListener != null) {
            if (pullFromStart) {
                onRefreshListener.onPullDownToRefresh(this);
            } else {
                onRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private boolean isReadyForPullStart() {
        if (refreshableView.getChildCount() == 0) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    private boolean isReadyForPullEnd() {
        int childCount = refreshableView.getChildCount();
        if (childCount == 0) {
            return true;
        }
        return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
                && refreshableView.getChildAt(childCount - 1).getBottom()
                <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    private void smoothScrollTo(int y) {
        ObjectAnimator.ofInt(this, "scrollY", y).setDuration(SCROLL_MS).start();
    }

    /**
     * Told when the user pulls the view down from its top (to reload) or up from its bottom (to
     * load more) and lets go far enough.
     */
    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
