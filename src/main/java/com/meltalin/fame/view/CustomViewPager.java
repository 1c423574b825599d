/*
 * A ViewPager whose swiping can be switched off, either by the first attribute of its
 * CustomViewPager styleable (default true) or by setHorizontalScroll.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meltalin.fame.R;

public class CustomViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    
    public CustomViewPager(Context context) {
    	this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewPager);
		// Index 0 is the first attribute declared in the styleable; if the attribute is absent,
		// swiping stays on.
		swipeEnabled = a.getBoolean(0, true);
		a.recycle();
    }

    /**
     * 关闭横向滑动时不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        
        if(swipeEnabled){
        	return super.onInterceptTouchEvent(event);
        }else{
        	// Returning false here and in onTouchEvent lets children and parents receive the
        	// touches instead of the pager.
        	return false;
        }
    }
    
    /**
     * 关闭横向滑动时不处理触摸事件*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        if(swipeEnabled){
        	return super.onTouchEvent(event);
        }else{
        	return false;
        }
    }

    public void setHorizontalScroll(boolean horizontalScroll){
    	this.swipeEnabled = horizontalScroll;
    }

}
