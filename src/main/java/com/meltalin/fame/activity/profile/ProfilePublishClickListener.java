/*
 * Opens the publish screen from the profile when the attached view is clicked, without passing any
 * extras or waiting for a result.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.activity.publish.PublishActivity;
import com.meltalin.fame.util.AppContextUtil;

class ProfilePublishClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfilePublishClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppContextUtil.startActivity(activity, PublishActivity.class);
    }
}
