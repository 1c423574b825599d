/*
 * Forwards a tap on the next button to the fragment's callback as result code 2, with the step
 * index and no data.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final SelectPerformerFragment fragment;

    NextClickListener(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            // The button is made unclickable first so repeated taps send only one result; the host
            // can re-enable it through setNextClickable.
            fragment.next.setClickable(false);
            fragment.callback.onResult(2, fragment.stepIndex, null);
        }
    }
}
