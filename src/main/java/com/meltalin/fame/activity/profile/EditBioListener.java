/*
 * Takes the value picked in a wheel popup, sends it to the server as the user's sex, and shows it
 * in the sex field at once without waiting for the reply.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.view.WheelPopupWindow;

class EditBioListener implements WheelPopupWindow.WheelSelectListener {
    final EditProfileActivity activity;

    EditBioListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String value) {
        UserApi.editSex(activity, value, null);
        activity.sexView.setText(value);
    }
}
