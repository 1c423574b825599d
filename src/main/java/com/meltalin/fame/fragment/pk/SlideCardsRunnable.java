/*
 * Moves the chosen card into the first card's place by swapping the two with translate animations,
 * then schedules the exit of the unchosen cards.
 */
package com.meltalin.fame.fragment.pk;

class SlideCardsRunnable implements Runnable {
    final SelectPerformerFragment fragment;

    SlideCardsRunnable(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        // When the first card is chosen it is already in place, so no slide runs.
        if (fragment.secondSelect.isChecked()) {
            fragment.slideViews(fragment.first, fragment.second);
        } else if (fragment.thirdSelect.isChecked()) {
            fragment.slideViews(fragment.first, fragment.third);
        }
        fragment.exitUnselectedDelayed();
    }
}
