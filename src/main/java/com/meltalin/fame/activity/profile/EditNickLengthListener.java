/*
 * Reacts to the nickname length filter: when input is rejected for being too long it shows a toast
 * saying the nickname is too long, and changes to the remaining count are ignored.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.util.LengthInputFilter;
import com.meltalin.fame.util.LoadingUtils;

class EditNickLengthListener implements LengthInputFilter.Callback {
    final EditProfileActivity activity;

    EditNickLengthListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemainingChanged(int remaining) {
    }

    @Override
    public void onInputRejected(CharSequence source) {
        LoadingUtils.showToast(activity, "昵称太长了！");
    }
}
