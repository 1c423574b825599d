/*
 * Dismisses the host popup when an observed animation ends; start and repeat events are ignored.
 */
package com.meltalin.fame.view;

import android.view.animation.Animation;

class TalentScreenAnimationListener implements Animation.AnimationListener {
     final TalentScreenPopupWindow host;

    TalentScreenAnimationListener(TalentScreenPopupWindow host){
        this.host = host;
    }

    @Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
            // Dismissing here, not earlier, keeps the popup shown until the animation completes.
            host.dismiss();
        }
	}
