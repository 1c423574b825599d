/*
 * Validates the sign-up form and sends it to the server, and NicknameSaveCallback receives the
 * result.
 */
package com.meltalin.fame.activity.account;

import android.text.TextUtils;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AccountApi;
import com.meltalin.fame.util.LoadingUtils;

/**
 * 注册按钮
 */
class RegisterSubmitListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Phone, code and password are checked in that order, one prompt per click.
     */
    @Override
    public void onClick(View v) {
        String phone = activity.phoneInput.getText().toString().trim();
        String code = activity.codeInput.getText().toString().trim();
        // The password is trimmed like the other fields, so spaces at either end never become part
        // of the registered password.
        String password = activity.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            LoadingUtils.showToast(activity, R.string.phone_null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            LoadingUtils.showToast(activity, R.string.check_num_null);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            LoadingUtils.showToast(activity, R.string.password_null);
            return;
        }
        // AccountApi.register takes the password before the code, the reverse of the order in
        // which the fields were checked.
        AccountApi.register(activity, phone, password, code, new NicknameSaveCallback(this));
    }

}
