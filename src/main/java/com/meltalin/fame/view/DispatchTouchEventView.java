/*
 * A RelativeLayout that hands every touch event to the view given to setDispatchView instead of to
 * its own children.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 下层View截获全部点击事件的控件
 */
public class DispatchTouchEventView extends RelativeLayout{

	private View dispatchView = null;
	
	public DispatchTouchEventView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DispatchTouchEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DispatchTouchEventView(Context context) {
		super(context);
	}

	public void setDispatchView(View view){
		dispatchView = view;
	}
	
	/**
	 * 全部给下层的控件来处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(dispatchView != null){
			dispatchView.dispatchTouchEvent(ev);
		}
		// Always reports the event handled, even with no target set, so its own children never
		// receive touches.
		return true;
	}

}
