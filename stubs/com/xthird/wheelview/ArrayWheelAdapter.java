/*
 * Stand-in for the wheel picker library com.xthird.wheelview, which no registry serves: the items
 * of a WheelView, taken from an array.
 */
package com.xthird.wheelview;

public class ArrayWheelAdapter<T> {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** The item's text, or null outside the array. */
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}
}
