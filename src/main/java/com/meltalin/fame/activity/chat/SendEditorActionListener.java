/*
 * Sends the typed text of the private chat screen when the keyboard's send action fires, then
 * clears the input box.
 */
package com.meltalin.fame.activity.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meltalin.fame.api.ToastHelper;

class SendEditorActionListener implements TextView.OnEditorActionListener {
    final ChatPrivateDetailActivity activity;

    SendEditorActionListener(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false, so their default handling still runs.
        if(actionId == EditorInfo.IME_ACTION_SEND) {
            String message = this.activity.editText.getText().toString();
            // A message made only of whitespace (or nothing at all) is rejected.
            if (!message.trim().isEmpty()) {
                this.activity.sendTextMessage(this.activity.receiveUid, message);
                this.activity.editText.setText("");
                // Returning true marks the action as handled; the blank case shows a toast, falls
                // through to false and leaves the text in place.
                return true;
            } else {
                ToastHelper.showToast(this.activity, "不能发送空白哦");
            }
        }
        return false;
    }
}
