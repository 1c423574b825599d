/*
 * Shows the verdict after the unchosen cards have exited. It plays the right or wrong sound,
 * replaces the headline texts and image with the matching verdict, and animates them in together
 * with the review and next buttons. The verdict comes from the fragment's isCorrect flag, which is
 * set when the answer is submitted.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltalin.fame.R;
import com.meltalin.fame.helper.SoundPlayer;

class ShowPerformerResultRunnable implements Runnable {
    final SelectPerformerFragment fragment;

    ShowPerformerResultRunnable(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when the fragment has no activity, since the 1000 ms delay can outlast it.
        if (fragment.getActivity() == null) {
            return;
        }
        if (fragment.isCorrect) {
            SoundPlayer.getInstance().playSelectRightSound();
            fragment.name.setVisibility(View.VISIBLE);
            fragment.name.setText(R.string.pk_select_right);
            fragment.desc.setText(R.string.pk_select_performer_right_desc);
            fragment.image.setImageResource(R.drawable.pk_select_right);
        } else {
            SoundPlayer.getInstance().playSelectWrongSound();
            // On a wrong answer the name line is emptied instead of getting a verdict title, and
            // its visibility is left unchanged.
            fragment.name.setText("");
            fragment.desc.setText(R.string.pk_select_performer_wrong_desc);
            fragment.image.setImageResource(R.drawable.pk_select_wrong);
        }
        Animation enterAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.pk_select_result_text_enter);
        fragment.name.startAnimation(enterAnimation);
        fragment.desc.startAnimation(enterAnimation);
        enterAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.pk_select_result_image_enter);
        fragment.image.startAnimation(enterAnimation);
        // The button row is made visible before its buttons start their enter animations.
        fragment.buttonLayout.setVisibility(View.VISIBLE);
        enterAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.pk_select_result_review_button_enter);
        fragment.review.startAnimation(enterAnimation);
        enterAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.pk_select_result_next_button_enter);
        fragment.next.startAnimation(enterAnimation);
    }
}
