/*
 * Opens registration from the welcome page with the "type" extra set to 0 and request code 101.
 * This differs from login's 100, so onActivityResult can tell the two returns apart.
 */
package com.meltalin.fame.activity.account;

import android.content.Intent;
import android.view.View;

/**
 * Register button listener.
 */
class WelcomeRegisterClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    WelcomeRegisterClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("type", 0);
        activity.startActivityForResult(intent, 101);
    }

}
