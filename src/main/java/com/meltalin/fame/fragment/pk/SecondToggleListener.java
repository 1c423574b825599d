/*
 * Handles a change of the second card's toggle by locking all toggles and submitting the answer,
 * so later taps cannot change the choice.
 */
package com.meltalin.fame.fragment.pk;

import android.widget.CompoundButton;

class SecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SelectPerformerFragment fragment;

    SecondToggleListener(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.disableClicks();
        fragment.submitAnswer();
    }
}
