package com.meltalin.fame.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, left to right; an item's index is its place here.
 */
public class SwipeMenu {
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
