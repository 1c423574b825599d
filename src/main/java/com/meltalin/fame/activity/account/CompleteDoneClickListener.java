/*
 * Passes a click on its view to openPhotoPicker of the completion activity it was built with.
 */
package com.meltalin.fame.activity.account;

import android.view.View;

class CompleteDoneClickListener implements View.OnClickListener {

    final CompleteActivity activity;

    CompleteDoneClickListener(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPhotoPicker();
    }

}
