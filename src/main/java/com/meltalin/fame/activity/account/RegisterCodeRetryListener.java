/*
 * Sends the registration SMS code for the entered phone when the countdown button is pressed.
 */
package com.meltalin.fame.activity.account;

import android.text.TextUtils;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AccountApi;
import com.meltalin.fame.util.CountdownUtil;
import com.meltalin.fame.util.LoadingUtils;

/**
 * 获取验证码按钮：发送注册验证码，发送成功后由 RegisterDismissCallback 开始倒计时
 */
class RegisterCodeRetryListener implements CountdownUtil.OnRetryListener {

    final RegisterActivity activity;

    RegisterCodeRetryListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        String phone = activity.phoneInput.getText().toString().trim();
        // The phone is trimmed first, so a phone of only spaces counts as empty; no other format
        // check runs before the request.
        if (TextUtils.isEmpty(phone)) {
            LoadingUtils.showToast(activity, R.string.phone_null);
            return;
        }
        AccountApi.sendRegisterCode(activity, phone, new RegisterDismissCallback(activity));
    }

}
