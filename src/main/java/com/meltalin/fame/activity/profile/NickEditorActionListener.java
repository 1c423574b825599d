/*
 * Saves the nickname when the user presses Done on the keyboard. An empty value shows an error
 * toast; otherwise the trimmed name goes to the server, and on success NickUpdateCallback copies
 * it to the chat account.
 */
package com.meltalin.fame.activity.profile;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.util.LoadingUtils;

class NickEditorActionListener implements TextView.OnEditorActionListener {
    final EditProfileActivity activity;

    NickEditorActionListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the Done action saves; the nickname is trimmed first, and an empty one is refused.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String nickName = textView.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                LoadingUtils.showToast(activity, R.string.nick_name_null);
            } else {
                // The same trimmed name is handed to the callback, so the chat nick matches what
                // was sent.
                UserApi.editNickName(activity, nickName, new NickUpdateCallback(this, nickName));
            }
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
