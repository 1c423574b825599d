/*
 * Bottom popup offering up to four wheel pickers that share one item array, with cancel and
 * confirm buttons. setWheelData chooses how many wheels show and where each starts. Confirm passes
 * currentSelection, the shown wheels' values joined by '-', to the WheelSelectListener. Cancel
 * resets the wheels before closing, while a touch on popLayout closes the popup directly. One
 * scroll listener and one change listener are shared by all four wheels and coordinate through the
 * scrolling flag.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.xthird.wheelview.ArrayWheelAdapter;
import com.xthird.wheelview.OnWheelChangedListener;
import com.xthird.wheelview.OnWheelScrollListener;
import com.xthird.wheelview.WheelView;

public class WheelPopupWindow extends DimPopupWindow {

    private WheelView wheel1;
    private WheelView wheel2;
    private WheelView wheel3;
    private WheelView wheel4;
    private LinearLayout popLayout;
    private Button cancelButton;
    private Button enterButton;
    private LinearLayout wheelContainer;
    WheelSelectListener selectListener;

    /**
     * Written by WheelScrollListener at scroll start and finish, and read by WheelChangeListener.
     */
    boolean scrolling = false;
    /**
     * Number of wheels shown and read; it is 1 until setWheelData sets it, capped at 4.
     */
    private int wheelCount = 1;

    public WheelPopupWindow(Context context) {
        super(context);
        initViews();
        setupPopup();
        bindListeners();
    }

    /**
     * Counts above 4 become 4, and a count of 0 or less shows no wheel. selctedIndexes needs at
     * least as many entries as there are shown wheels, and each wheel gets its own adapter over
     * the same items array.
     */
    public void setWheelData(int wheelCount, String[] items, int[] selctedIndexes) {
        this.wheelCount = wheelCount > 4 ? 4 : wheelCount;
        wheelContainer.setWeightSum(this.wheelCount);

        // Everything is hidden first, so a smaller count than the previous call leaves no stale
        // wheel visible.
        wheel1.setVisibility(View.GONE);
        wheel2.setVisibility(View.GONE);
        wheel3.setVisibility(View.GONE);
        wheel4.setVisibility(View.GONE);

        if (this.wheelCount > 0) {
            wheel1.setVisibility(View.VISIBLE);
            wheel1.setAdapter(new ArrayWheelAdapter<String>(items));
            wheel1.setCurrentItem(selctedIndexes[0]);
        }

        if (this.wheelCount > 1) {
            wheel2.setVisibility(View.VISIBLE);
            wheel2.setAdapter(new ArrayWheelAdapter<String>(items));
            wheel2.setCurrentItem(selctedIndexes[1]);
        }

        if (this.wheelCount > 2) {
            wheel3.setVisibility(View.VISIBLE);
            wheel3.setAdapter(new ArrayWheelAdapter<String>(items));
            wheel3.setCurrentItem(selctedIndexes[2]);
        }

        if (this.wheelCount > 3) {
            wheel4.setVisibility(View.VISIBLE);
            wheel4.setAdapter(new ArrayWheelAdapter<String>(items));
            wheel4.setCurrentItem(selctedIndexes[3]);
        }

    }

    public static interface WheelSelectListener {
        void onSelected(String result);
    }

    protected void initViews() {
        // context comes from DimPopupWindow; the popup spans the full width and wraps its content
        // height.
        View popView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.select_list_window, null);
        setContentView(popView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PhotoPopupWindow);

        popLayout = (LinearLayout) findView(popView, R.id.popLayout);
        cancelButton = (Button) findView(popView, R.id.cancelBtn);
        enterButton = (Button) findView(popView, R.id.enterBtn);

        wheelContainer = (LinearLayout) findView(popView, R.id.layout);
        wheel1 = (WheelView) findView(popView, R.id.wheel_1);
        wheel2 = (WheelView) findView(popView, R.id.wheel_2);
        wheel3 = (WheelView) findView(popView, R.id.wheel_3);
        wheel4 = (WheelView) findView(popView, R.id.wheel_4);
    }

    protected void setupPopup() {
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * bindListeners runs.
     */
    OnWheelScrollListener scrollListener = new WheelScrollListener(this);

    private OnWheelChangedListener changeListener = new WheelChangeListener(this);

    protected void bindListeners() {
        cancelButton.setOnClickListener(new CancelClickListener(this));
        enterButton.setOnClickListener(new ConfirmClickListener(this));
        popLayout.setOnTouchListener(new OutsideTouchListener(this));
        // All four wheels get the listeners, whether hidden or not.
        for (WheelView wheel : new WheelView[] {wheel1, wheel2, wheel3, wheel4}) {
            wheel.addChangingListener(changeListener);
            wheel.addScrollingListener(scrollListener);
        }
    }

    /**
     * Joins the first wheelCount values with '-': three wheels on 2, 5 and 1 give "2-5-1", and a
     * count of 0 gives an empty string.
     */
    final String currentSelection() {
        StringBuilder sb = new StringBuilder();
        if (wheelCount > 0) {
            sb.append("" + wheel1.getCurrentValue());
        }
        if (wheelCount > 1) {
            sb.append("-" + wheel2.getCurrentValue());
        }
        if (wheelCount > 2) {
            sb.append("-" + wheel3.getCurrentValue());
        }
        if (wheelCount > 3) {
            sb.append("-" + wheel4.getCurrentValue());
        }
        return sb.toString();
    }

    /**
     * Shows all four wheels on item 0 but leaves wheelCount unchanged, so currentSelection still
     * reads only the first wheelCount wheels until setWheelData runs again.
     */
    final void resetWheels() {
        wheel1.setCurrentItem(0);
        wheel2.setCurrentItem(0);
        wheel3.setCurrentItem(0);
        wheel4.setCurrentItem(0);

        wheel1.setVisibility(View.VISIBLE);
        wheel2.setVisibility(View.VISIBLE);
        wheel3.setVisibility(View.VISIBLE);
        wheel4.setVisibility(View.VISIBLE);
    }

    public void setOnSelectListener(WheelSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Needs an Activity context for the cast; anchors the popup at the bottom of that activity's
     * decor view with no offset.
     */
    public void show() {
        View view = ((Activity) context).getWindow().getDecorView();
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
