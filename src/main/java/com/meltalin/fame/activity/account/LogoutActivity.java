/*
 * Opened when the account is signed in elsewhere. It sets no layout and only asks the shared
 * MesMsgManager to show the conflict dialog, with this activity as host.
 */
package com.meltalin.fame.activity.account;

import android.os.Bundle;

import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.helper.MesMsgManager;

/**
 * 账号在别处登录后由首页打开：只显示冲突对话框，确定后回到登录页
 */
public class LogoutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MesMsgManager.getInstance().showConflictDialog(this);
	}

}
