/*
 * Handles the end of the disappear animation started by UnselectExitRunnable by hiding the
 * unselected card. It hides the second layout if the first toggle is checked, or the first layout
 * if the second is. If neither is checked, no layout changes. Start and repeat events are ignored.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;
import android.view.animation.Animation;

class UnselectExitListener implements Animation.AnimationListener {
	final UnselectExitRunnable outer;
	UnselectExitListener(UnselectExitRunnable outer) {
		this.outer = outer;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		// Setting GONE once the animation ends keeps the card from reappearing when the
		// animation's transformation is no longer applied.
		if (outer.outer.firstSelect.isChecked()) {
			outer.outer.secondLayout.setVisibility(View.GONE);
		} else if (outer.outer.secondSelect.isChecked()) {
			outer.outer.firstLayout.setVisibility(View.GONE);
		}
	}
}
