/*
 * Handles a change of the third card's toggle by locking all toggles and submitting the answer, so
 * later taps cannot change the choice.
 */
package com.meltalin.fame.fragment.pk;

import android.widget.CompoundButton;

class ThirdToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SelectPerformerFragment fragment;

    ThirdToggleListener(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.disableClicks();
        fragment.submitAnswer();
    }
}
