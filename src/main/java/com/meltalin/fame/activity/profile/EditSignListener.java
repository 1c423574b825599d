/*
 * Takes the value picked in a wheel popup, sends it as the user's location, and shows it in the
 * address field right away without waiting for the server reply.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.view.WheelPopupWindow;

class EditSignListener implements WheelPopupWindow.WheelSelectListener {
    final EditProfileActivity activity;

    EditSignListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String value) {
        UserApi.editLocation(activity, value, null);
        activity.addrView.setText(value);
    }
}
