/*
 * Stand-in for the wheel picker library com.xthird.wheelview, which no registry serves, rebuilt
 * small: a vertical wheel that shows its adapter's items around the current one, which is drawn
 * in the middle. Dragging turns it item by item; on release it settles on the middle item. It
 * tells its changing listeners each time the current item changes and its scrolling listeners
 * when a drag starts and ends.
 */
package com.xthird.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	/** Items shown at once: the current one and two on each side. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int CURRENT_COLOR = 0xFF333333;
	private static final int OTHER_COLOR = 0xFFAAAAAA;
	private static final int LINE_COLOR = 0xFFDDDDDD;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private final int touchSlop;

	private boolean scrolling;
	private float lastY;
	private float downY;
	/** How far the items are drawn off their place while dragging, in pixels. */
	private float offset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		linePaint.setColor(LINE_COLOR);
		itemHeight = (int) (textPaint.getTextSize() * 2);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		offset = 0;
		if (currentItem >= itemsCount()) {
			currentItem = Math.max(0, itemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	/** Makes index the current item; an index outside the items is ignored. */
	public void setCurrentItem(int index) {
		if (index < 0 || index >= itemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	/** The current item's text, or null without items. */
	public String getCurrentValue() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				heightMeasureSpec);
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		float baseline = -(metrics.ascent + metrics.descent) / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
			canvas.drawText(text, centerX, centerY + i * itemHeight + offset + baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			lastY = downY;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (scrolling) {
				scrollBy(event.getY() - lastY);
			}
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Moves the items by dy pixels (down is positive): each half item passed makes the one above
	 * or below current; at either end the wheel stops.
	 */
	private void scrollBy(float dy) {
		offset += dy;
		int item = currentItem;
		while (offset > itemHeight / 2f && item > 0) {
			offset -= itemHeight;
			item--;
		}
		while (offset < -itemHeight / 2f && item < itemsCount() - 1) {
			offset += itemHeight;
			item++;
		}
		if (item == 0 && offset > 0 || item == itemsCount() - 1 && offset < 0) {
			offset = 0;
		}
		setCurrentItem(item);
		invalidate();
	}
}
