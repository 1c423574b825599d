/*
 * Builds the swipe menu for comment rows: one delete item with a red-orange background, the delete
 * icon and a width of 90dp converted to pixels for the fragment's activity. It is the only item,
 * so it sits at index 0, which MeCommentListFragment.onMenuItemClick treats as delete.
 */
package com.meltalin.fame.fragment.list;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenu;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenuCreator;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenuItem;

class CommentDeleteMenuCreator implements SwipeMenuCreator {
    final CommentBaseFragment fragment;

    CommentDeleteMenuCreator(CommentBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(DensityUtil.dpToPx(fragment.getActivity(), 90));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
