/*
 * Finishes WebShowActivity when the view this listener is attached to is clicked, closing the web
 * screen.
 */
package com.meltalin.fame.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final WebShowActivity activity;

    BackClickListener(WebShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
