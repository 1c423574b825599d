/*
 * Wraps the given adapter so each row becomes a SwipeMenuRow, then drives those rows from touch
 * events. dispatchTouchEvent records where each gesture starts, which row it hit and that row's
 * scroll. It also closes any other open row and swallows the gesture. onInterceptTouchEvent and
 * onTouchEvent both call startsSwipe, which turns a horizontal drag past the touch slop into a
 * swipe. While swiping, moves scroll the touched row within the menu width, and release snaps it
 * open or shut. Taps on menu buttons come back through onMenuItemClick, which calls the listener
 * and closes the row unless told otherwise.
 */
package com.meltalin.fame.view.SwipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows, swiped to the left, show a menu built by the menu creator; a tap on a menu
 * item is reported with the row's adapter position. One row is open at a time: touching another
 * row closes it, and that touch goes no further.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * How many pixels a finger must move, horizontally or vertically, before a swipe or a vertical
     * scroll is decided.
     */
    private int touchSlop;

    private float downX;
    private float downY;
    /**
     * The touched row's scroll when the finger went down, so dragging an already open row
     * continues from where it is.
     */
    private int downScrollX;
    /**
     * Null when the touch missed every SwipeMenuRow or once the gesture turned into a vertical
     * scroll, which blocks swiping.
     */
    private SwipeMenuRow touchedRow;
    private SwipeMenuRow openRow;
    /**
     * True from the move that passes the slop horizontally until up or cancel.
     */
    private boolean swiping;
    /**
     * True for a gesture whose down closed another row; every event of it is then consumed here.
     */
    private boolean swallowing;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null stays null; any other adapter is wrapped so getView returns SwipeMenuRows.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /**
     * Called by SwipeMenuRow when one of its buttons is tapped, with that button's index in the
     * menu.
     */
    void onMenuItemClick(SwipeMenuRow row, int index) {
        // A listener returning true keeps the menu open.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen) {
            row.slideTo(0);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            swallowing = false;
            // Row lookup uses the down point only; later moves never change which row is dragged.
            touchedRow = rowAt((int) downX, (int) downY);
            if (openRow != null && openRow != touchedRow) {
                openRow.slideTo(0);
                openRow = null;
                // Closing the open row ends this gesture here, so the touch that closes it doesn't
                // also click or scroll.
                swallowing = true;
            }
            downScrollX = touchedRow == null ? 0 : touchedRow.getScrollX();
        }
        // While swallowing, the list's own handling is skipped for the rest of the gesture.
        return swallowing || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a swipe starts, intercepting takes the remaining events away from the child that
        // had them.
        return startsSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when the list itself handles the gesture, for example when no child took the
        // down.
        if (!swiping) {
            if (!startsSwipe(ev)) {
                return super.onTouchEvent(ev);
            }
            // The list saw the down; cancel its press and click.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        int menuWidth = touchedRow.getMenuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // For example, a down at x 300 on a closed row and a move to x 180 gives 120. The
                // result is clamped to between 0 and the menu width.
                int scrollX = downScrollX + (int) (downX - ev.getX());
                touchedRow.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                // Past half the menu it opens fully, otherwise it closes.
                boolean open = touchedRow.getScrollX() > menuWidth / 2;
                touchedRow.slideTo(open ? menuWidth : 0);
                openRow = open ? touchedRow : null;
                break;
        }
        return true;
    }

    private boolean startsSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        // Only moves can start a swipe, and a row whose menu has no width never swipes.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || touchedRow == null
                || touchedRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Vertical movement is tested first, so a move past the slop on both axes counts as a
        // scroll.
        if (dy > touchSlop) {
            // A vertical scroll: no swipe for the rest of this gesture.
            touchedRow = null;
            return false;
        }
        if (dx > touchSlop) {
            swiping = true;
            // Keeps parent views, such as an enclosing pull-to-refresh, from taking over the
            // horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    private SwipeMenuRow rowAt(int x, int y) {
        // pointToPosition gives an adapter position; subtracting the first visible position turns
        // it into a child index.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Children that aren't SwipeMenuRows, such as list headers, give null and so never swipe.
        return child instanceof SwipeMenuRow ? (SwipeMenuRow) child : null;
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuRow; everything else is the given
     * adapter's, including its change notifications.
     */
    private class SwipeMenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuRow row;
            // View types are delegated to the inner adapter, so the row comes back with content of
            // the matching type.
            if (convertView instanceof SwipeMenuRow) {
                row = (SwipeMenuRow) convertView;
                // A recycled row comes back closed.
                row.scrollTo(0, 0);
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                // The menu is built once, when a row is created, and the creator is given no
                // position, so every row gets the same kind of menu.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuRow(getContext(), menu, SwipeMenuListView.this);
            }
            // The row's current content is offered to the inner adapter as its convertView, so the
            // inner views are recycled too.
            row.setContent(adapter.getView(position, row.content, parent));
            // Stored so a menu tap reports the adapter position the row now shows.
            row.position = position;
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the inner adapter, so its change notifications reach the
            // list unchanged.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * position is the row's place in the adapter, index the item's place in the menu. Return
         * true to keep the menu open.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
