/*
 * Collects an avatar and a nickname after sign-up. openPhotoPicker shows the picker at the bottom
 * of the screen, and activity results for requests the picker started are passed back to it from
 * onActivityResult. The cropped file arrives as the "com.meltalin.fame.crop" broadcast, which
 * CompleteCropReceiver stores in cropPath and shows in headImage using avatarOptions. The receiver
 * is registered in onCreate and removed in onDestroy, so it only acts while this screen exists.
 */
package com.meltalin.fame.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.util.LengthInputFilter;
import com.meltalin.fame.view.PhotoPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 注册后完善资料：头像和昵称
 */
public class CompleteActivity extends BaseActivity {

    // 裁剪后的头像路径
    String cropPath;
    EditText nickName;
    // 昵称长度是否合格
    boolean hasCrop;

    ImageView headImage;
    DisplayImageOptions avatarOptions;

    // 图片选择工具
    private PhotoPopupWindow photoPicker;
    // 裁剪图广播接收者
    private CompleteCropReceiver cropReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete);

        // Built once here and also read by CompleteCropReceiver, so a cropped avatar is drawn with
        // these same rounded options.
        avatarOptions = ImageLoaderUtils.createRoundedOptions(this, 100);
        headImage = findView(R.id.add_head_image);
        headImage.setOnClickListener(new CompleteConfirmClickListener(this));
        findView(R.id.add_head_text).setOnClickListener(new CompleteDoneClickListener(this));

        // nickname
        LengthInputFilter filter = new LengthInputFilter(12);
        filter.setCallback(new CompletePasswordWatcher(this));
        nickName = findView(R.id.nick_name);
        // setFilters replaces the whole filter array, so any filter set in the layout is dropped
        // and the 12-length filter is the only one.
        nickName.setFilters(new LengthInputFilter[] { filter });

        findView(R.id.complete).setOnClickListener(new NicknameValidateClickListener(this));

        photoPicker = new PhotoPopupWindow(this, new AvatarPickerListener(this));
        cropReceiver = new CompleteCropReceiver(this);
        IntentFilter cropFilter = new IntentFilter();
        cropFilter.addAction("com.meltalin.fame.crop");
        // From Android 13 the call takes a receiver flag; RECEIVER_NOT_EXPORTED limits the crop
        // broadcast to senders inside this app. Older versions only have the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(cropReceiver, cropFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cropReceiver, cropFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(cropReceiver);
    }

    void openPhotoPicker() {
        photoPicker.showAtBottom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests the picker started arrive at this activity, so they must be passed
        // on for the picker to finish its work.
        photoPicker.handleResult(requestCode, resultCode, data);
    }

}
