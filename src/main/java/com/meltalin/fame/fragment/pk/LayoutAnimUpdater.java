/*
 * Moves and resizes views frame by frame from a ValueAnimator whose Integer value is read as a
 * percentage. Each frame moves panel toward x = 20dp, moves moveLayout toward (100dp, 15dp) with
 * left gravity, and grows target toward the full screen width and 100dp high, copying the new
 * width onto secondary. panel and moveLayout must carry AbsoluteLayout.LayoutParams, or the casts
 * throw.
 */
package com.meltalin.fame.fragment.pk;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.LinearLayout;

import com.meltalin.fame.util.DensityUtil;

class LayoutAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
	final PkSelectFragment outer;
	final View panel;
	final LinearLayout moveLayout;
	final View target;
	final View secondary;
	private IntEvaluator evaluator;
	
	LayoutAnimUpdater(PkSelectFragment outer, View panel, 
			LinearLayout moveLayout, 
			View target,
			View secondary) {
		this.outer = outer;
		this.panel = panel;
		this.moveLayout = moveLayout;
		this.target = target;
		this.secondary = secondary;
		this.evaluator  = new IntEvaluator();
	}
	    
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The divisor expects values from 0 to 100; an animated value of 50 gives a fraction of
		// 0.5.
		float fraction = (Integer) animation.getAnimatedValue() / (float) 100;
		LayoutParams lp = (LayoutParams) panel.getLayoutParams();
		// The start value is the current lp.x rather than a fixed origin, so each frame
		// interpolates from where the last one left off and the motion eases in. From x = 0 toward
		// 20, fraction 0.5 gives 10; the next frame at 0.6 starts from 10 and gives 16. Fraction 1
		// lands exactly on the end.
		lp.x = evaluator.evaluate(fraction, lp.x, DensityUtil.dpToPx(outer.getActivity(), 20));
		panel.setLayoutParams(lp);
		lp = (LayoutParams) moveLayout.getLayoutParams();
		int x = evaluator.evaluate(fraction, lp.x, DensityUtil.dpToPx(outer.getActivity(), 100));
		// Unlike x, y always starts from a fixed 100dp, so it moves linearly with the fraction.
		int y = evaluator.evaluate(fraction, DensityUtil.dpToPx(outer.getActivity(), 100), DensityUtil.dpToPx(outer.getActivity(), 15));
		lp.x = x;
		lp.y = y;
		moveLayout.setLayoutParams(lp);
		moveLayout.setGravity(Gravity.LEFT);
		int endWidth = DensityUtil.getScreenWidth(outer.getActivity());
		int endHeight = DensityUtil.dpToPx(outer.getActivity(), 100);
		// Width and height also start from the current measured size, so they compound like x.
		// They depend on getWidth and getHeight, which reflect the last layout pass.
		int newWidth = evaluator.evaluate(fraction, target.getWidth(), endWidth);
		int newHeight = evaluator.evaluate(fraction, target.getHeight(), endHeight);
		target.getLayoutParams().width = newWidth;
		target.getLayoutParams().height = newHeight;
		target.requestLayout();
		secondary.getLayoutParams().width = newWidth;
		secondary.requestLayout();
	}
}
