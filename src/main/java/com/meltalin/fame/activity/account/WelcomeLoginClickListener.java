/*
 * Opens the login screen from the welcome page for a result with request code 100. The welcome
 * activity can then check whether login finished with RESULT_OK.
 */
package com.meltalin.fame.activity.account;

import android.content.Intent;
import android.view.View;

/**
 * Login button listener.
 */
class WelcomeLoginClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeLoginClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, 100);
    }

}
