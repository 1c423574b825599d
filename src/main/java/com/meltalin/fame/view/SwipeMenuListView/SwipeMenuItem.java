/*
 * Holds one swipe-menu button's background, icon and width. SwipeMenuRow reads the package-private
 * getters to build one ImageView per item and adds up the widths to get the menu's width.
 */
package com.meltalin.fame.view.SwipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, a centred icon and a width in pixels.
 */
public class SwipeMenuItem {
    private Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        // Resolves the drawable immediately through the context given to the constructor.
        this.icon = context.getResources().getDrawable(resId);
    }

    /**
     * In pixels. If every item of a menu is 0 wide, the menu width is 0 and the row never starts a
     * swipe.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    Drawable getBackground() {
        return background;
    }

    Drawable getIcon() {
        return icon;
    }

    int getWidth() {
        return width;
    }
}
