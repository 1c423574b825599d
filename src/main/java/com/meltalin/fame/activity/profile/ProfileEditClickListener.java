/*
 * Opens the profile editor for the loaded user, passing userShow as a serialized extra under the
 * key "userShow". Request code 9002 tags the editor's result when it returns to this activity.
 */
package com.meltalin.fame.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ProfileEditClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileEditClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userShow", this.activity.userShow);
        Intent intent = new Intent(this.activity, EditProfileActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9002);
    }
}
