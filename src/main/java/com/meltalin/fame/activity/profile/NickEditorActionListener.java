package com.meltalin.fame.activity.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meltalin.fame.api.UserApi;

class NickEditorActionListener implements TextView.OnEditorActionListener {
    final EditProfileActivity activity;

    NickEditorActionListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the Done action saves; the nickname is trimmed first.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String nickName = textView.getText().toString().trim();
            UserApi.editNickName(activity, nickName, new NickUpdateCallback(this, nickName));
        }
        // Returning false leaves the event unconsumed, so default Done handling still runs.
        return false;
    }
}
