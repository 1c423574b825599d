/*
 * Forwards scroll events from an HoNotifyingScrollView to a CustomHomeLayout. Each scroll change
 * drives handleScroll and updatePlayLayout, and the near-bottom signal sets the layout's locked
 * flag.
 */
package com.meltalin.fame.view;

import android.widget.ScrollView;

class CustomHomeScrollListener implements HoNotifyingScrollView.ScrollListener {
    final CustomHomeLayout layout;

    CustomHomeScrollListener(CustomHomeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onOverscrollTop() {
    }

    @Override
    public void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The first argument is scrollRange minus the new offset; for example, scrollRange 200 and
        // y 50 give 150, and it turns negative once y passes scrollRange.
        layout.handleScroll(-(y - layout.scrollRange), y, oldy);
        // Passes the negated offset, so y 50 gives -50.
        layout.updatePlayLayout(-y);

    }


    @Override
    public void onNearBottom(boolean nearBottom) {
        layout.locked = nearBottom;
    }
}
