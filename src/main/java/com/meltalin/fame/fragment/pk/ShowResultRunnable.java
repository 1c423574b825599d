/*
 * Shows the outcome of the pick on the fragment. lastWin chooses the right or wrong sound, title,
 * description and image. The texts, the image and both buttons then run their enter animations,
 * and the button row becomes visible. Skipped when the fragment has no activity.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltalin.fame.R;
import com.meltalin.fame.helper.SoundPlayer;

class ShowResultRunnable implements Runnable {
	final PkSelectFragment outer;
	ShowResultRunnable(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		if (outer.getActivity() != null) {
			if (outer.lastWin) {
				SoundPlayer.getInstance().playSelectRightSound();
				outer.mainName.setText(R.string.pk_select_right);
				outer.mainDesc.setText(R.string.pk_select_judge_right_desc);
				outer.image.setImageResource(R.drawable.pk_select_right);
			} else {
				SoundPlayer.getInstance().playSelectWrongSound();
				// In the wrong case the title is cleared rather than set, so only the description
				// text shows.
				outer.mainName.setText("");
				outer.mainDesc.setText(R.string.pk_select_judge_wrong_desc);
				outer.image.setImageResource(R.drawable.pk_select_wrong);
			}
			Animation enter = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_text_enter);
			outer.mainName.startAnimation(enter);
			outer.mainDesc.startAnimation(enter);
			Animation enterResult = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_image_enter);
			outer.image.startAnimation(enterResult);
			// The row is made visible before its buttons animate, and each button loads its own
			// enter animation.
			outer.buttonLayout.setVisibility(View.VISIBLE);
			Animation enterButton = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_review_button_enter);
			outer.reviewButton.startAnimation(enterButton);
			enterButton = AnimationUtils.loadAnimation(outer.getActivity(), 
					R.anim.pk_select_result_next_button_enter);
			outer.nextButton.startAnimation(enterButton);
		}
	}
}
