/*
 * Handles sign-up by phone, SMS code and password. The get-code button belongs to codeSender,
 * whose retry listener sends the code. The register button's RegisterSubmitListener checks the
 * fields and submits them, and navigateHome then replaces the whole task with home.
 */
package com.meltalin.fame.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.CountdownUtil;

/**
 * 注册：手机号、短信验证码、密码
 */
public class RegisterActivity extends BaseActivity {

    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;

    // 获取验证码按钮的60秒倒计时
    CountdownUtil codeSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        phoneInput = findView(R.id.phone_num);
        codeInput = findView(R.id.check_code);
        passwordInput = findView(R.id.password);

        Button getCodeButton = findView(R.id.get_code);
        // The countdown owns the get-code button; RegisterCodeRetryListener runs when that button
        // is pressed, to send a new code.
        codeSender = new CountdownUtil(this, "register", getCodeButton);
        codeSender.setRetryListener(new RegisterCodeRetryListener(this));

        findView(R.id.register).setOnClickListener(new RegisterSubmitListener(this));
        findView(R.id.regulations).setOnClickListener(new ServiceRuleClickListener(this));
        findView(R.id.privacy).setOnClickListener(new PrivacyClickListener(this));
    }

    /**
     * Opens home in a new task, so the welcome or login screen that led here closes too.
     *
     * @param addHead true makes home open the avatar and nickname screen
     */
    void navigateHome(boolean addHead) {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task before home
        // starts, so Back from home cannot return to this sign-up flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("addHead", addHead);
        startActivity(intent);
        // RESULT_OK lets a screen that started this one for a result, such as the welcome screen,
        // close itself too.
        setResult(RESULT_OK);
        finish();
    }

}
