/*
 * Makes both images and both detail layouts of the fragment held by the PkWidthRunnable visible.
 * It centres them horizontally at fixed heights, the images at 20dp and the details at 100dp, and
 * starts a shared enter animation on both detail layouts. All four views must carry
 * AbsoluteLayout.LayoutParams. Nothing runs once the fragment has no activity.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout.LayoutParams;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;

class ShowJudgeLayoutRunnable implements Runnable {
	final PkWidthRunnable outer;
	final int screenWidth;
	ShowJudgeLayoutRunnable(PkWidthRunnable outer, int screenWidth) {
		this.outer = outer;
		this.screenWidth = screenWidth;
	}
	
	@Override
	public void run() {
		if (outer.fragment.getActivity() != null) {
			outer.fragment.firstImage.setVisibility(View.VISIBLE);
			outer.fragment.secondImage.setVisibility(View.VISIBLE);
			outer.fragment.firstDetailLayout.setVisibility(View.VISIBLE);
			outer.fragment.secondDetailLayout.setVisibility(View.VISIBLE);
			
			//set pai position
			int width = outer.fragment.firstImage.getWidth();
			// Both images are centred on the first image's width, so they share one x. With
			// screenWidth 1080 and width 200, x = (1080 − 200) / 2 = 440.
			int x = (screenWidth - width) / 2;
			int y = DensityUtil.dpToPx(outer.fragment.getActivity(), 20);
			
			LayoutParams params = 
					(LayoutParams) outer.fragment.firstImage.getLayoutParams();
			params.x = x;
			params.y = y;
			outer.fragment.firstImage.setLayoutParams(params);
			
			params = (LayoutParams) outer.fragment.secondImage.getLayoutParams();
			params.x = x;
			params.y = y;
			outer.fragment.secondImage.setLayoutParams(params);
			
			//set content position
			width = outer.fragment.firstDetailLayout.getWidth();
			// Each detail layout is centred on its own width, but both use the same 100dp y.
			x = (screenWidth - width) / 2;
			y = DensityUtil.dpToPx(outer.fragment.getActivity(), 100);
			
			params = (LayoutParams) outer.fragment.firstDetailLayout.getLayoutParams();
			params.x = x;
			params.y = y;
			outer.fragment.firstDetailLayout.setLayoutParams(params);
			
			width = outer.fragment.secondDetailLayout.getWidth();
			x = (screenWidth - width) / 2;
			params = (LayoutParams) outer.fragment.secondDetailLayout.getLayoutParams();
			params.x = x;
			params.y = y;
			outer.fragment.secondDetailLayout.setLayoutParams(params);
			
			//start loading animation
			Animation enterAnim =  AnimationUtils.loadAnimation(outer.fragment.getActivity(), 
					R.anim.pk_loading_close_enter);
			// One Animation instance drives both detail layouts, so they enter together.
			outer.fragment.firstDetailLayout.startAnimation(enterAnim);
			outer.fragment.secondDetailLayout.startAnimation(enterAnim);
		}
	}
}
