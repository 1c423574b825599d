/*
 * Starts a chat with the profile's user when the view is tapped, passing the user id, show picture
 * and nickname. While userShow is null, the tap does nothing.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;

import com.meltalin.fame.api.ChatManager;

class ProfileAvatarClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileAvatarClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.userShow != null) {
            ChatManager.startChat(this.activity, this.activity.userId,
                    this.activity.userShow.showPic, this.activity.nickName);
        }
    }
}
