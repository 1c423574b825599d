/*
 * Handles the source chosen in the photo popup for the avatar. Source 0 opens the in-app camera
 * crop screen. Source 1 opens the system image picker, and its result returns to the completion
 * activity.
 */
package com.meltalin.fame.activity.account;

import android.content.Intent;

import com.meltalin.fame.activity.crop.CropCameraActivity;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.view.PhotoPopupWindow;

/**
 * Avatar upload source.
 */
class AvatarPickerListener implements PhotoPopupWindow.SourceListener {

    final CompleteActivity activity;

    AvatarPickerListener(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(int source) {
        switch (source) {
            case 0:
                AppContextUtil.startActivity(activity, CropCameraActivity.class);
                break;

            case 1:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 9001 marks the picked image when it comes back to the activity's
                // onActivityResult. Any other source value matches no case and does nothing.
                activity.startActivityForResult(intent, 9001);
                break;
        }
    }

}
