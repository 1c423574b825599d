/*
 * Back-button handler for the About screen that closes it by finishing the held activity.
 */
package com.meltalin.fame.activity.setting;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    AboutBackListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        aboutActivity.finish();
    }
}
