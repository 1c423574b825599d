/*
 * Fades in the action bar background and head mask of a CustomProfileLayout as its scroll view
 * scrolls, and shows the bar's divider line once both are fully opaque.
 */
package com.meltalin.fame.view;

import android.view.View;
import android.widget.ScrollView;

class ProfileScrollListener implements NotifyingScrollView.OnScrollChangedListener {
    final CustomProfileLayout layout;

    ProfileScrollListener(CustomProfileLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollChanged3(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The offset is capped at dispatchGap and scaled to 0..1. For example, with a gap of 300,
        // y 150 gives 0.5 and alpha 127; y of 300 or more gives 1, alpha 255 and a visible line.
        final float ratio = (float) Math.min(y, layout.dispatchGap) / (float) layout.dispatchGap;
        if (ratio >= 1) {
            layout.actionBarLine.setVisibility(View.VISIBLE);
        } else {
            layout.actionBarLine.setVisibility(View.GONE);
        }
        layout.actionBarBackground.setAlpha((int) (ratio * 255));
        layout.headMaskBackground.setAlpha((int) (ratio * 255));
    }

    @Override
    public void onOverScrollTop() {
    }

    @Override
    public void onOverScrollBottom(boolean bottom) {

    }
}
