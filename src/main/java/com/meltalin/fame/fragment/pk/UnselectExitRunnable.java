/*
 * Fades out the card that was not picked and the vs image, then calls scheduleSecondReveal on the
 * fragment. Nothing runs without an activity.
 */
package com.meltalin.fame.fragment.pk;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltalin.fame.R;

class UnselectExitRunnable implements Runnable {
	final PkSelectFragment outer;
	UnselectExitRunnable(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		if (outer.getActivity() != null) {
			//disappear animation
			Animation disappear = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_unselect_exit);
			disappear.setAnimationListener(new UnselectExitListener(this));
			// The unselected card waits 500 ms before disappearing, while the vs image exits at
			// once. UnselectExitListener hides the card when its animation ends.
			disappear.setStartOffset(500);
			if (outer.firstSelect.isChecked()) {
				outer.secondLayout.startAnimation(disappear);
			} else if (outer.secondSelect.isChecked()) {
				outer.firstLayout.startAnimation(disappear);
			}
			
			//vs image disappear
			Animation vsExit = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_image_exit);
			outer.vsImage.startAnimation(vsExit);
			
			// Called right away, without waiting for either animation to finish.
			outer.scheduleSecondReveal();
		}
	}
}
