/*
 * A VideoView that fills its given space. After the normal measure, getDefaultSize(0, spec) takes
 * the spec's size for exact or at-most specs and 0 for unspecified ones, overriding the video's
 * aspect ratio.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		//让Video全屏播放
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
	
}
