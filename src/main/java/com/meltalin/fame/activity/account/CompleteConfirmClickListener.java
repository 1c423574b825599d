/*
 * Forwards a click to the completion activity's openPhotoPicker, using the activity given at
 * construction.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

class CompleteConfirmClickListener implements View.OnClickListener {

    final CompleteActivity activity;

    CompleteConfirmClickListener(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPhotoPicker();
    }

}
