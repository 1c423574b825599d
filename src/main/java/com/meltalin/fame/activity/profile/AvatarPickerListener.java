/*
 * Handles the avatar source picked in the photo popup: index 0 opens the camera crop screen, index
 * 1 opens the system image picker, and any other index does nothing.
 */
package com.meltalin.fame.activity.profile;

import android.content.Intent;

import com.meltalin.fame.activity.crop.CropCameraActivity;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.view.PhotoPopupWindow;

class AvatarPickerListener implements PhotoPopupWindow.SourceListener {
    final EditProfileActivity activity;

    AvatarPickerListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(int index) {
        switch (index) {
            case 0:
                AppContextUtil.startActivity(activity, CropCameraActivity.class);
                break;
            case 1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The picked image comes back to the activity's onActivityResult tagged with
                // request code 9001.
                activity.startActivityForResult(intent, 9001);
                break;
        }
    }
}
