/*
 * Keeps the feedback screen's character counter current: after each edit pageNumText shows the
 * length over 120, so 37 typed characters read "37/120". The other two callbacks do nothing.
 */
package com.meltalin.fame.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;

class FeedBackTextWatcher implements TextWatcher {
    final FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Shows how many characters are typed against the 120 that submitFeedback accepts.
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.pageNumText.setText(s.length() + "/120");
    }
}
