package com.meltalin.fame.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.meltalin.fame.activity.crop.CropCameraActivity;
import com.meltalin.fame.util.AppContextUtil;

/**
 * Picture source for a chat picture: item 0 (相册) picks from the gallery, item 1 (拍照) opens the
 * crop camera. Either way the crop comes back as the "com.meltalin.fame.crop" broadcast.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
    final ChatPrivateDetailActivity activity;

    PhotoSourceListener(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                // handleImagePicked takes the picked image under request code 9001.
                activity.startActivityForResult(intent, 9001);
                break;
            case 1:
                AppContextUtil.startActivity(activity, CropCameraActivity.class);
                break;
        }
    }
}
