/*
 * Lays out the adapter's row view at the full width, with a horizontal LinearLayout of one
 * ImageView per menu item just past its right edge. Each button's tag is its index. A tap hands
 * that index to the list view. The list scrolls this view horizontally to reveal the menu and
 * calls slideTo to animate it open or shut.
 */
package com.meltalin.fame.view.SwipeMenuListView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of a SwipeMenuListView: the adapter's own row view at full width, with the menu laid out
 * just past its right edge. Scrolling the row left by up to the menu's width reveals the menu.
 */
class SwipeMenuRow extends ViewGroup implements View.OnClickListener {
    private static final int SLIDE_MS = 200;

    final SwipeMenu menu;
    private final SwipeMenuListView listView;
    private final LinearLayout menuView;
    View content;
    /**
     * Rewritten by the adapter on every bind; menu taps report it.
     */
    int position;

    SwipeMenuRow(Context context, SwipeMenu menu, SwipeMenuListView listView) {
        super(context);
        this.menu = menu;
        this.listView = listView;
        menuView = new LinearLayout(context);
        // The tag holds each button's place in the menu, the same index the listener receives.
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            ImageView button = new ImageView(context);
            button.setBackgroundDrawable(item.getBackground());
            button.setImageDrawable(item.getIcon());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setTag(index++);
            button.setOnClickListener(this);
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    LayoutParams.MATCH_PARENT));
        }
        addView(menuView);
    }

    void setContent(View view) {
        // When the inner adapter returns the view it was given, nothing is re-added. A new view
        // goes in at index 0, ahead of the menu.
        if (content != view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }
    }

    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    void slideTo(int scrollX) {
        // Animates the scrollX property, so the row glides to 0 (closed) or the menu width (open).
        ObjectAnimator.ofInt(this, "scrollX", scrollX).setDuration(SLIDE_MS).start();
    }

    @Override
    public void onClick(View v) {
        listView.onMenuItemClick(this, (Integer) v.getTag());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = content.getLayoutParams();
        // Content with a fixed height gets exactly that height, otherwise it is measured without a
        // limit. The menu then takes the content's height.
        int contentHeightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
        int height = content.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        content.layout(0, 0, width, content.getMeasuredHeight());
        // The menu starts at the row's right edge. With a 1080-pixel row and a 200-pixel menu it
        // spans 1080 to 1280, fully shown at scrollX 200.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }
}
