/*
 * Plays the exit of the result screen on the PkSelectFragment it holds. Both result texts and the
 * result image run their exit animations, and the checked side's card, its top, image and detail
 * layout are passed to animateReveal. finishAfterDelay is then called. Nothing happens once the
 * fragment has no activity.
 */
package com.meltalin.fame.fragment.pk;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltalin.fame.R;

class ExitAnimRunnable implements Runnable {
	final PkSelectFragment outer;
	ExitAnimRunnable(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		if (outer.getActivity() != null) {
			//exit text animation
			Animation exitText = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_text_exit);
			// One Animation object drives both text views, so they start and run in step.
			outer.mainName.startAnimation(exitText);
			outer.mainDesc.startAnimation(exitText);
			//exit result image animation
			Animation exitResult = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_image_exit);
			outer.image.startAnimation(exitResult);
			//image reveal animation
			if (outer.firstSelect.isChecked()) {
				outer.animateReveal(outer.firstLayout,
						outer.firstTop, outer.firstImage, 
						outer.firstDetailLayout);
			} else if (outer.secondSelect.isChecked()) {
				outer.animateReveal(outer.secondLayout,
						outer.secondTop, outer.secondImage, 
						outer.secondDetailLayout);
			}
			outer.finishAfterDelay();
		}
	}
}
