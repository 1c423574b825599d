package com.meltalin.fame.view.SwipeMenuListView;

/**
 * Fills the menu that a row of a SwipeMenuListView shows when swiped.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
