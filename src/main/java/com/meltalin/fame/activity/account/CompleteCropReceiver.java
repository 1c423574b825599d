/*
 * Receives the cropped avatar path from the crop broadcast, keeps it in the screen's cropPath and
 * shows it in the head image at once.
 */
package com.meltalin.fame.activity.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 裁剪图广播：记下路径并显示为头像，上传留到点完成时
 */
class CompleteCropReceiver extends BroadcastReceiver {

    final CompleteActivity activity;

    CompleteCropReceiver(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra("crop");
        if (!TextUtils.isEmpty(path)) {
            activity.cropPath = path;
            ImageLoader.getInstance().displayImage("file://" + path, activity.headImage,
                    activity.avatarOptions);
        }
    }

}
