/*
 * Plays the exit step of the result sequence once the fragment posts it: the two cards whose
 * toggles are unchecked, the headline texts and the headline image play exit animations, and then
 * the fragment schedules the verdict.
 */
package com.meltalin.fame.fragment.pk;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltalin.fame.R;

class ExitAnimationRunnable implements Runnable {
    final SelectPerformerFragment fragment;

    ExitAnimationRunnable(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Returns early when the fragment no longer has an activity, because the 1000 ms post can
        // fire after that and the animations need the activity as context.
        if (fragment.getActivity() == null) {
            return;
        }
        Animation exitAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.pk_select_result_unselect_exit);
        // One animation instance is shared by both unchosen cards so they leave together; when no
        // toggle is checked, no card exits.
        if (fragment.firstSelect.isChecked()) {
            fragment.second.startAnimation(exitAnimation);
            fragment.third.startAnimation(exitAnimation);
        } else if (fragment.secondSelect.isChecked()) {
            fragment.first.startAnimation(exitAnimation);
            fragment.third.startAnimation(exitAnimation);
        } else if (fragment.thirdSelect.isChecked()) {
            fragment.first.startAnimation(exitAnimation);
            fragment.second.startAnimation(exitAnimation);
        }
        exitAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.pk_select_result_text_exit);
        fragment.name.startAnimation(exitAnimation);
        fragment.desc.startAnimation(exitAnimation);
        exitAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.pk_select_result_image_exit);
        fragment.image.startAnimation(exitAnimation);
        fragment.showResultDelayed();
    }
}
