package com.meltalin.fame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled down past the top, elastically (half the finger's
 * travel). Released far enough, it asks its listener to refresh; either way the content springs
 * back, and the listener hears when it is home.
 */
public class OverScrollView extends ScrollView {
    private static final float FRICTION = 2f;
    private static final int REFRESH_DISTANCE_DP = 64;
    private static final int SPRING_BACK_MS = 300;

    private OverScrollListener overScrollListener;
    private float lastY = -1;

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The down may have gone to a child, so the first move starts the count.
                if (lastY == -1) {
                    lastY = ev.getY();
                }
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                float offset = content.getTranslationY();
                // Only at the top: a pull down starts the stretch, a push up undoes it first.
                if (getScrollY() == 0 && (dy > 0 || offset > 0)) {
                    offset = Math.max(0, offset + dy / FRICTION);
                    content.setTranslationY(offset);
                    if (offset > 0 && overScrollListener != null) {
                        overScrollListener.onPullProgress();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (content.getTranslationY() > 0) {
                    springBack(content);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack(View content) {
        boolean refresh = content.getTranslationY()
                >= REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
        content.animate().translationY(0).setDuration(SPRING_BACK_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (overScrollListener != null) {
                            overScrollListener.onRefreshEnd();
                        }
                    }
                });
        if (refresh && overScrollListener != null) {
            overScrollListener.onRefresh();
        }
    }

    public interface OverScrollListener {
        /** Released past the refresh distance. */
        void onRefresh();

        /** The content is back in place after a pull. */
        void onRefreshEnd();

        /** The content is being pulled down. */
        void onPullProgress();
    }
}
