/*
 * Finishes PkActivity when the attached view is clicked, closing the PK screen.
 */
package com.meltalin.fame.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final PkActivity activity;

    CloseClickListener(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
