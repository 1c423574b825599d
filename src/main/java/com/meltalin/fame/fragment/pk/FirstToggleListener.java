/*
 * Handles a change of the first card's toggle by locking all three toggles and submitting the
 * answer, so later taps cannot change the choice.
 */
package com.meltalin.fame.fragment.pk;

import android.widget.CompoundButton;

class FirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SelectPerformerFragment fragment;

    FirstToggleListener(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.disableClicks();
        fragment.submitAnswer();
    }
}
