/*
 * Opens the profile of a commenter listed on the home screen by passing the commenter's id and
 * role to UserApi.openUserProfile on click.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.response.HomeDataResp;

class CommenterClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final HomeDataResp.CommenterJds commenter;

    CommenterClickListener(HomeActivity activity, HomeDataResp.CommenterJds commenter) {
        this.activity = activity;
        this.commenter = commenter;
    }

    @Override
    public void onClick(View v) {
        // The role is forwarded unchanged; how it affects the profile shown is decided inside
        // UserApi.
        UserApi.openUserProfile(activity, commenter.id, commenter.role);
    }
}
