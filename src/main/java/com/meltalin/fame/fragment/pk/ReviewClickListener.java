/*
 * Sends a review request to the fragment's callback as result code 1, with the step index and a
 * bundle holding the chosen card's index.
 */
package com.meltalin.fame.fragment.pk;

import android.os.Bundle;
import android.view.View;

class ReviewClickListener implements View.OnClickListener {
    final SelectPerformerFragment fragment;

    ReviewClickListener(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            // Index 0 stands for the first card and also covers the case where no toggle is
            // checked, since only the second and third toggles are tested.
            int which = 0;
            if (fragment.secondSelect.isChecked()) {
                which = 1;
            } else if (fragment.thirdSelect.isChecked()) {
                which = 2;
            }
            Bundle data = new Bundle();
            data.putInt("which", which);
            fragment.callback.onResult(1, fragment.stepIndex, data);
        }
    }
}
