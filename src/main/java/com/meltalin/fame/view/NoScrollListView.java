/*
 * ListView meant to sit inside a scrolling parent, with its height expanded by the measure
 * override.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView{

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//按全部条目的高度测量, 列表自身不再滚动
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		
		// A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
		// fit; AT_MOST lets ListView add up the heights of all rows.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
