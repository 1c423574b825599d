/*
 * Swaps the private chat screen's more button for its send button as the input text changes, so
 * exactly one of the two is visible.
 */
package com.meltalin.fame.activity.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final ChatPrivateDetailActivity activity;

    InputTextWatcher(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Only a truly empty text counts as empty here, so a single space already shows the send
        // button, unlike the whitespace check made when sending from the keyboard.
        if (s == null || "".equals(s.toString())) {
            this.activity.moreButton.setVisibility(View.VISIBLE);
            this.activity.sendButton.setVisibility(View.GONE);
        } else {
            this.activity.moreButton.setVisibility(View.GONE);
            this.activity.sendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
