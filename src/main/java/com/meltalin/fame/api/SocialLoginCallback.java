/*
 * Holds the third-party login details from AccountApi.loginBySocial until the server answers. On
 * success they are stored with the session through saveSocialLoginSession, which notifies the
 * caller, and a success toast follows. Errors are forwarded without a toast.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

final class SocialLoginCallback extends ResponseCallback {

  final Context context;
  final String openId;
  final String accessToken;
  final String nickname;
  final String avatarUrl;
  final String unionId;
  final String platform;
  final ResponseCallback callback;

  SocialLoginCallback(Context context, String openId, String accessToken, String nickname, String avatarUrl, String unionId, String platform, ResponseCallback callback) {
    this.context = context;
    this.openId = openId;
    this.accessToken = accessToken;
    this.nickname = nickname;
    this.avatarUrl = avatarUrl;
    this.unionId = unionId;
    this.platform = platform;
    this.callback = callback;
  }

  @Override
  public void onSuccess(BaseResponse response) {
    // The fields are passed in the same order as saveSocialLoginSession's parameters. All are
    // Strings, so swapping two would compile but store the wrong data.
    AccountApi.saveSocialLoginSession(context, openId, accessToken, nickname, avatarUrl, unionId, platform, response, callback);

    LoadingUtils.showToast(context, context.getString(R.string.login_success));
  }

  @Override
  public void onError(int errorCode, String error) {
    CallbackUtil.notifyFailure(errorCode, error, callback);
  }
}
