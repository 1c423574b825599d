/*
 * Keeps DynamicActivity's radio group in step with its view pager: when a page is selected, the
 * matching tab is checked. Scroll state and scroll offset callbacks are ignored.
 */
package com.meltalin.fame.activity;

import android.support.v4.view.ViewPager;

import com.meltalin.fame.R;

class DynamicPageChangeListener implements ViewPager.OnPageChangeListener {

    final DynamicActivity activity;

    DynamicPageChangeListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 have tabs; any other position leaves the current radio selection
        // unchanged.
        switch (position) {
            case 0:
                activity.radioGroup.check(R.id.dynamic_talent);
                break;
            case 1:
                activity.radioGroup.check(R.id.dynamic_comment);
                break;
        }
    }
}
